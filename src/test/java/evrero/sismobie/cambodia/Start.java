/*
 * The command-line entry and the other test classes all go through launch, which builds whatever
 * activity the manifest's launcher intent names and casts it to MainActivity. Pointing the
 * launcher at another activity therefore breaks every test.
 */
package evrero.sismobie.cambodia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

/**
 * The start (not part of the test suite): runs the app under Robolectric, its host. Robolectric
 * creates MainApplication, MainActivity is launched from the manifest's launcher intent, and each
 * native module that the React instance holds is printed with its name and constants.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(Start.class);
    // Each failure's trace goes to standard error, and the exit code is 0 only when every test
    // passed.
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * Launches the activity that the manifest's launcher intent names, and gives it once resumed.
   */
  public static MainActivity launch() throws ClassNotFoundException {
    Context context = RuntimeEnvironment.getApplication();
    Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The class is loaded by the name in the intent's component and checked to be an Activity
    // before it is built.
    Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);

    return (MainActivity) Robolectric.buildActivity(activityClass, launcher).setup().get();
  }

  @Test
  public void start() throws ClassNotFoundException {
    MainActivity activity = launch();

    for (ReactContextBaseJavaModule module : activity.getReactHost().getReactInstanceManager().getCurrentReactContext().getNativeModules()) {
      // The constants are copied into a TreeMap so they print in key order.
      System.out.println(module.getName() + " " + new TreeMap<>(module.getConstants()));
    }
  }
}
