package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Stand-in for React Native's map read from JavaScript.
 */
public interface ReadableMap {
  HashMap<String, Object> toHashMap();
}
