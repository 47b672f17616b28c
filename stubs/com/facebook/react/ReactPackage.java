package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/**
 * Stand-in for React Native's package interface: a package creates the native
 * modules that the React instance holds.
 */
public interface ReactPackage {
  /**
   * React Native's package interface also requires createViewManagers, which is absent here.
   */
  List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);
}
