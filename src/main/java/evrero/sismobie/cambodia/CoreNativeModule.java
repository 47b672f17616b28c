/*
 * Exposes app configuration, device details, Firebase services and links to an external wallet app
 * to the JS side as a React Native module. Constants come from native getters in the "keys"
 * library loaded by the constructor, and one of them is Base64-decoded before it reaches JS.
 * Asynchronous results such as the carrier, remote config values and the device token are returned
 * through JS callbacks. The static context saved by the constructor serves the telephony, session
 * expiry and analytics calls, while starting external apps goes through
 * MainActivity.getInstance(). The static active flag is set from JS and polled by MainActivity
 * before it emits notification events.
 */
package evrero.sismobie.cambodia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import evrero.sismobie.cambodia.expire.SessionExpiry;

public class CoreNativeModule extends ReactContextBaseJavaModule {
  /**
   * Read by MainActivity's notification retry loop; it stays false until JS calls setJSActive with
   * "true".
   */
  public static boolean active;
  /**
   * Overwritten by each constructor call, so every instance uses the context of the module built
   * last.
   */
  @SuppressLint("StaticFieldLeak")
  private static ReactApplicationContext reactContext;
  /**
   * Created lazily on the first tracking call.
   */
  private FirebaseAnalytics firebaseAnalytics;

  public CoreNativeModule(ReactApplicationContext context) {
    super(context);
    // Must succeed before getConstants runs, because the native getters below are resolved from
    // this library; if loading fails, the constructor throws and the module is not created.
    System.loadLibrary("keys");

    reactContext = context;
  }

  /**
   * The bytes are turned into text with the platform default charset; input that is not valid
   * Base64 makes Base64.decode throw IllegalArgumentException.
   */
  private String decodeBase64(String data) {
    byte[] decoded = Base64.decode(data, Base64.DEFAULT);

    return new String(decoded);
  }

  /**
   * Reads a PKCS#8 RSA private key from a bundled asset, decrypts Base64 ciphertext with PKCS#1
   * v1.5 padding and returns the plaintext as a string. Any failure, from a missing asset to a bad
   * key or bad ciphertext, is printed and yields null.
   */
  @ReactMethod
  public static String decryptRSA(Context context, String data) {
    try {
      InputStream is = context.getAssets().open("eMoneyTest");
      int size = is.available();

      byte[] buffer = new byte[size];

      // A read that returns no bytes means there is no key data, so null is returned before any
      // key parsing.
      if (is.read(buffer) == 0) {
        is.close();

        return null;
      }

      is.close();

      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
      KeyFactory kf = KeyFactory.getInstance("RSA");
      PrivateKey keyPrivate = kf.generatePrivate(keySpec);

      Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      rsaCipher.init(Cipher.DECRYPT_MODE, keyPrivate);

      byte[] decrypted = rsaCipher.doFinal(Base64.decode(data.getBytes(), Base64.DEFAULT));

      return new String(decrypted);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Implemented in the library loaded by the constructor; getConstants calls each of these getters
   * once per invocation.
   */
  private native String getAppId();
  private native String getBaseUrl();
  private native String getCenterBaseUrl();
  private native String getChatUrl();
  private native String getLibBaseUrl();
  private native String getLogApiKey();
  private native String getLogApiUrl();
  private native String getEmoneyUnlinkKey();
  private native String getSocketUrl();

  /**
   * The NameNotFoundException thrown by getPackageInfo is the only signal used for "not
   * installed".
   */
  private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
    try {
      packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * With no fallback, a failure to start the intent is ignored.
   */
  private void openBrowser(String url) {
    openBrowser(url, null);
  }

  /**
   * The fallback is opened when the url can't be opened, for example when no installed app
   * handles it. With no fallback the method returns without opening anything. Starting the intent
   * goes through MainActivity, so that activity must have been created.
   */
  private void openBrowser(String url, String fallback) {
    // One intent is reused: on failure only its data is swapped to the fallback URI. An exception
    // from starting the fallback is not caught here and reaches the caller.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Activity activity = MainActivity.getInstance();

    try {
      intent.setData(Uri.parse(url));
      activity.startActivity(intent);
    } catch (Exception e) {
      if (fallback == null) {
        return;
      }

      intent.setData(Uri.parse(fallback));
      activity.startActivity(intent);

      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getCarrierName(Callback callback) {
    // "Unknown" replaces only null, so an empty operator name is passed to JS unchanged.
    TelephonyManager manager = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
    String carrierName = manager.getNetworkOperatorName();

    callback.invoke(carrierName == null ? "Unknown" : carrierName);
  }
  
  /**
   * Configured on the first getConfig call and reused by later calls.
   */
  private FirebaseRemoteConfig remoteConfig;
  @ReactMethod
  public void getConfig(final String key, final Callback callback) {
    // The settings are applied only once; they are set asynchronously, and the fetch below does
    // not wait for them.
    if (remoteConfig == null) {
      remoteConfig = FirebaseRemoteConfig.getInstance();

      FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(5)
        .build();

      remoteConfig.setConfigSettingsAsync(configSettings);
    }

    // The completion listener runs on success and on failure alike, so the callback fires even
    // when the fetch fails.
    remoteConfig.fetch(0)
      .addOnCompleteListener(task -> {
        remoteConfig.activate();

        try {
          callback.invoke(remoteConfig.getString(key));
        } catch (Exception e) {
          e.printStackTrace();

          // Invoked with no arguments so that JS still receives a reply when reading the key
          // throws.
          callback.invoke();
        }
      });
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    // The map is rebuilt on each call; every value except EMONEY_UNLINK_KEY reaches JS exactly as
    // its native getter returns it.
    final Map<String, Object> constants = new HashMap<>();

    constants.put("APP_ID", getAppId());
    constants.put("CENTER_BASE_URL", getCenterBaseUrl());
    constants.put("BASE_URL", getBaseUrl());
    constants.put("LIB_BASE_URL", getLibBaseUrl());
    constants.put("CHAT_URL", getChatUrl());
    constants.put("SOCKET_URL", getSocketUrl());
    constants.put("LOG_BASE_URL", getLogApiUrl());
    constants.put("LOG_API_KEY", getLogApiKey());
    // This native value is held as Base64 and decoded before JS sees it.
    constants.put("EMONEY_UNLINK_KEY", decodeBase64(getEmoneyUnlinkKey()));

    return constants;
  }

  @ReactMethod
  public void getDeviceToken(final Callback callback) {
    // Only a successful lookup invokes the callback; on failure JS receives no reply.
    FirebaseInstanceId.getInstance()
      .getInstanceId()
      .addOnSuccessListener(result -> callback.invoke(result.getToken()));
  }

  @NonNull
  @Override
  public String getName() {
    return "CoreNativeModule";
  }

  @ReactMethod
  public void openEMoney(String partnerId, String phonePartner) {
    PackageManager packageManager = MainActivity.getInstance().getPackageManager();
    // For example, partnerId 42 and phonePartner 855123 give
    // ...accountPartnerId=42&phonePartner=855123 appended to the link.
    String schema = "eMoneyEU://link_account?partnerCode=SIS&accountPartnerId=" + partnerId + "&phonePartner=" + phonePartner;

    // If the wallet app is installed, its deep link is opened. Otherwise the store listing is
    // opened, falling back to the web listing when nothing handles market URIs.
    if (isPackageInstalled("com.viettel.vtt.vn.emoneycustomer", packageManager)) {
      openBrowser(schema);
    } else {
      openBrowser("market://details?id=com.viettel.vtt.vn.emoneycustomer", "https://play.google.com/store/apps/details?id=com.viettel.vtt.vn.emoneycustomer");
    }
  }

  @ReactMethod
  public void setExpireDuration(int duration) {
    // The expiry check runs right after the new duration is stored, instead of waiting for the
    // next onResume.
    SessionExpiry.setDuration(reactContext, duration);
    SessionExpiry.checkExpiry(reactContext);
  }

  @ReactMethod
  public void setJSActive(String active) {
    // Only the exact string "true" sets the flag; any other value, null included, clears it.
    CoreNativeModule.active = "true".equals(active);
  }

  @ReactMethod
  public void tracking(String event, ReadableMap properties) {
    if (firebaseAnalytics == null) {
      firebaseAnalytics = FirebaseAnalytics.getInstance(reactContext);
    }

    // Events with null properties are dropped rather than logged without parameters.
    if (properties != null) {
      Bundle bundle = Arguments.toBundle(properties);
      firebaseAnalytics.logEvent(event, bundle);
    }
  }
}
