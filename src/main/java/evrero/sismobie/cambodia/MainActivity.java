/*
 * Hosts the React Native UI and forwards notification extras and resume events to JS. Each intent
 * that carries extras, from onCreate or onNewIntent, is delayed one second and then retried every
 * second until CoreNativeModule.active is true. Once the flag is set, the extras are emitted as
 * onNotificationActivated. onCreate also publishes the static instance that the native modules use
 * to start activities, and it subscribes to the "all" topic. onResume runs the session expiry
 * check and emits onNativeResume.
 */
package evrero.sismobie.cambodia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;
import java.util.Set;

import evrero.sismobie.cambodia.expire.SessionExpiry;

public class MainActivity extends ReactActivity {
  /**
   * Set in onCreate and read through getInstance; it is null until the first activity is created.
   */
  @SuppressLint("StaticFieldLeak")
  private static MainActivity instance;
  /**
   * Bound to the looper of the thread that creates the activity, which then runs every delayed
   * emission.
   */
  private final Handler handler = new Handler();
  /**
   * Holds only the most recent first attempt; retries are posted as separate runnables.
   */
  private Runnable pendingRunnable;

  private void handleIntent(Intent intent) {
    Bundle bundle = intent.getExtras();

    if (bundle != null) {
      // Each intent's bundle is captured in its own runnable, so a later intent does not replace
      // earlier pending data.
      pendingRunnable = () -> emitNotification(bundle);

      handler.postDelayed(pendingRunnable, 1000);
    }
  }

  public static MainActivity getInstance() {
    return instance;
  }

  private void emitNotification(Bundle bundle) {
    // Retry until the JS side reports it is active
    if (!CoreNativeModule.active) {
      // Each retry keeps its own bundle, so every intent's extras are emitted once.
      handler.postDelayed(() -> emitNotification(bundle), 1000);

      return;
    }

    // If no React context exists yet, the extras are dropped rather than retried.
    ReactContext context = getReactHost().getReactInstanceManager().getCurrentReactContext();

    if (context != null) {
      WritableMap data = Arguments.createMap();
      Set<String> keys = bundle.keySet();

      for (String key : keys) {
        // Every extra is sent as its toString form, and a null extra as null.
        data.putString(key, Objects.toString(bundle.get(key), null));
      }

      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("onNotificationActivated", data);
    }
  }

  @Override
  protected String getMainComponentName() {
    // Names the JS component that the bundle registers for this activity to render.
    return "PscSchoolUniversal";
  }

  /**
   * Returns the React Native host of this activity.
   *
   * @return The React Native host
   */
  public ReactNativeHost getReactHost() {
    return getReactNativeHost();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Published before the intent is handled, so the native modules can start activities through
    // getInstance.
    instance = this;

    FirebaseMessaging.getInstance().subscribeToTopic("all");

    handleIntent(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    handleIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();

    SessionExpiry.checkExpiry(this);

    // The event is sent only when a React context already exists; otherwise this resume emits
    // nothing.
    ReactContext context = getReactHost().getReactInstanceManager().getCurrentReactContext();

    if (context != null) {
      WritableMap data = Arguments.createMap();

      data.putString("source", "resume");
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("onNativeResume", data);
    }
  }
}
