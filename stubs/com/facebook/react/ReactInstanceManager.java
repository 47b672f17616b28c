package com.facebook.react;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/**
 * Stand-in for React Native's instance manager. start() makes the React context and fills it with the modules of each package; no JavaScript runs here.
 */
public class ReactInstanceManager {
  private final Context context;
  private final List<ReactPackage> packages;
  private ReactApplicationContext reactContext;

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  /**
   * The context is built once, at once, on the calling thread; React Native's manager creates its
   * context in the background.
   */
  public void start(String mainComponent) {
    if (reactContext != null) {
      return;
    }
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (ReactContextBaseJavaModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.addNativeModule(module);
      }
    }
    Log.i("ReactNative", "Running " + mainComponent);
  }

  /**
   * The current React context, null until started.
   */
  public ReactContext getCurrentReactContext() {
    return reactContext;
  }
}
