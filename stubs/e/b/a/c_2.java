package e.b.a;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a linked library's React Native package (shortened name). It adds no module here.
 */
public class c_2 implements ReactPackage {
  @Override
  public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }
}
