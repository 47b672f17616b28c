package com.facebook.react;

/**
 * Stand-in for React Native's application interface: the application that holds the React Native
 * host.
 */
public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
