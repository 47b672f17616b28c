package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's device event module: the emitter that sends events to JavaScript.
 */
public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
