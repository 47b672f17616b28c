/*
 * Supplies the React instance with one native module, MuPDFModule, made fresh on every call from
 * the given context, in a new list that holds nothing else.
 */
package evrero.sismobie.cambodia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers MuPDFModule with the React instance.
 */
public class UtilityModulePackage implements ReactPackage {
  @Override
  public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
    List<ReactContextBaseJavaModule> modules = new ArrayList<>();

    modules.add(new MuPDFModule(reactContext));

    return modules;
  }
}
