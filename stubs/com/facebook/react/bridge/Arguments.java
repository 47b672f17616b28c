package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for React Native's argument helpers.
 */
public class Arguments {
  public static WritableMap createMap() {
    return new WritableMap();
  }

  public static Bundle toBundle(ReadableMap map) {
    Bundle bundle = new Bundle();
    for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
      // Only string values fit this cast; React Native's toBundle also converts numbers, booleans,
      // nested maps and arrays.
      bundle.putString(entry.getKey(), (String) entry.getValue());
    }
    return bundle;
  }
}
