package com.facebook.react.bridge;

import java.util.Map;

/**
 * Stand-in for React Native's native module base.
 */
public abstract class ReactContextBaseJavaModule {
  /**
   * The context is dropped; React Native's base keeps it for getReactApplicationContext.
   */
  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
  }

  public abstract String getName();

  public Map<String, Object> getConstants() {
    return null;
  }
}
