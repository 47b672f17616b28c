package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's context. It holds the native modules, and the events emitted to
 * JavaScript are written to the Android log under the tag "ReactNativeJS", as "name data".
 */
public class ReactContext extends ContextWrapper {
  private final List<ReactContextBaseJavaModule> nativeModules = new ArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public void addNativeModule(ReactContextBaseJavaModule module) {
    nativeModules.add(module);
  }

  public List<ReactContextBaseJavaModule> getNativeModules() {
    return nativeModules;
  }

  public <T> T getNativeModule(Class<T> moduleClass) {
    for (ReactContextBaseJavaModule module : nativeModules) {
      if (moduleClass.isInstance(module)) {
        return moduleClass.cast(module);
      }
    }
    return null;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    // Only RCTDeviceEventEmitter is served, and its events are logged; React Native routes these
    // calls to the JavaScript side.
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> Log.i("ReactNativeJS", eventName + " " + data);
    return jsInterface.cast(emitter);
  }
}
