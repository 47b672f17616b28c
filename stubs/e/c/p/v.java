package e.c.p;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/**
 * Stand-in for React Native's package interface (shortened name): a package creates the native
 * modules that the React instance holds.
 */
public interface v {
  List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);
}
