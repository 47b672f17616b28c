/*
 * A concrete class here, unlike React Native's WritableMap interface; it keeps only string
 * entries, in a HashMap.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Stand-in for React Native's map sent to JavaScript.
 */
public class WritableMap implements ReadableMap {
  private final HashMap<String, Object> values = new HashMap<>();

  public void putString(String key, String value) {
    values.put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(values);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
