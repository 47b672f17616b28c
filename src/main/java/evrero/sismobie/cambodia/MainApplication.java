package evrero.sismobie.cambodia;

import android.app.Application;
import android.content.Context;

import com.facebook.soloader.SoLoader;

import e.b.a.c_2;
import e.c.p.g_2;
import e.c.p.o;
import e.c.p.u;
import e.c.p.v;

import java.util.List;

public class MainApplication extends Application implements o {
  private static void initialize(Context context) {
  }

  private final u reactNativeHost =
    new u(this) {
      @Override
      protected String f() {
        return "index";
      }

      @Override
      protected List<v> h() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<v> packages = new g_2(this).a();
        // The app's own packages are appended after the list built above. The list is returned in
        // this order.
        packages.add(new CoreModulePackage());
        packages.add(new UtilityModulePackage());
        packages.add(new c_2());

        return packages;
      }

      @Override
      public boolean o() {
        return false;
      }
    };

  @Override
  public u a() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.l(this, false);
    initialize(this);
  }
}
