package e.c.p;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/**
 * Stand-in for React Native's instance manager (the type that u.i() returns). start() makes the
 * React context and fills it with the modules of each package; no JavaScript runs here.
 */
public class s {
  private final Context context;
  private final List<v> packages;
  private ReactApplicationContext reactContext;

  s(Context context, List<v> packages) {
    this.context = context;
    this.packages = packages;
  }

  public void start(String mainComponent) {
    if (reactContext != null) {
      return;
    }
    reactContext = new ReactApplicationContext(context);
    for (v reactPackage : packages) {
      for (ReactContextBaseJavaModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.addNativeModule(module);
      }
    }
    Log.i("ReactNative", "Running " + mainComponent);
  }

  /**
   * The current React context, null until started.
   */
  public ReactContext y() {
    return reactContext;
  }
}
