/*
 * Supplies the app's React Native host: the JS entry module "index", the autolinked packages plus
 * three added ones, and developer support turned off. onCreate initializes SoLoader before any
 * native React code loads.
 */
package evrero.sismobie.cambodia;

import android.app.Application;
import android.content.Context;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import e.b.a.c_2;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  private static void initialize(Context context) {
  }

  private final ReactNativeHost reactNativeHost =
    new ReactNativeHost(this) {
      @Override
      protected String getJSMainModuleName() {
        return "index";
      }

      @Override
      protected List<ReactPackage> getPackages() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<ReactPackage> packages = new PackageList(this).getPackages();
        packages.add(new CoreModulePackage());
        packages.add(new UtilityModulePackage());
        packages.add(new c_2());

        return packages;
      }

      @Override
      public boolean getUseDeveloperSupport() {
        // With developer support off, the bundled JS is loaded instead of a development server.
        return false;
      }
    };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must run before React Native loads its native libraries; the false flag disables native
    // exopackage loading.
    SoLoader.init(this, false);
    initialize(this);
  }
}
