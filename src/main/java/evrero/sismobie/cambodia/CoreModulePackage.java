/*
 * Gives the React instance one native module, CoreNativeModule, bound to the context passed in;
 * each createNativeModules call builds a new list holding a new module.
 */
package evrero.sismobie.cambodia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers CoreNativeModule with the React instance.
 */
public class CoreModulePackage implements ReactPackage {
  @Override
  public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
    List<ReactContextBaseJavaModule> modules = new ArrayList<>();

    modules.add(new CoreNativeModule(reactContext));

    return modules;
  }
}
