/*
 * Robolectric tests that launch the app, take CoreNativeModule from the live React context and
 * check each bridge method against shadowed Android services. Callback answers go into one shared
 * list, so each test reads them in call order. Other effects are read back from shadows: started
 * intents, scheduled alarms, log lines and a static flag on the module. The RSA check encrypts
 * with the public half of the bundled private-key asset and expects the module to recover the
 * text.
 */
package evrero.sismobie.cambodia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import evrero.sismobie.cambodia.expire.SessionReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CoreNativeModuleTest {
  private MainActivity activity;
  private CoreNativeModule module;
  private final List<Object> results = new ArrayList<>();
  /**
   * Records the first argument, or null when the callback passes none, so an answer with no
   * arguments still takes a slot in the list.
   */
  private final Callback callback = args -> results.add(args.length == 0 ? null : args[0]);

  @Before
  public void launch() throws Exception {
    activity = Start.launch();
    module = activity.getReactHost().getReactInstanceManager().getCurrentReactContext().getNativeModule(CoreNativeModule.class);
  }

  @Test
  public void carrierNameIsTheOperatorOrUnknown() {
    TelephonyManager manager = activity.getSystemService(TelephonyManager.class);

    shadowOf(manager).setNetworkOperatorName("Cellcard");
    module.getCarrierName(callback);
    // A null operator name must give the text Unknown, which is the second entry the assertion
    // expects.
    shadowOf(manager).setNetworkOperatorName(null);
    module.getCarrierName(callback);

    assertEquals(List.of("Cellcard", "Unknown"), results);
  }

  @Test
  public void configGivesTheFetchedValueOrEmpty() {
    FirebaseRemoteConfig.server.put("banner", "welcome");

    module.getConfig("banner", callback);
    // A key with no seeded value answers with an empty string, not null.
    module.getConfig("missing", callback);

    assertEquals(List.of("welcome", ""), results);
  }

  @Test
  public void deviceTokenIsTheSameOnEveryCall() {
    module.getDeviceToken(callback);
    module.getDeviceToken(callback);

    assertFalse(((String) results.get(0)).isEmpty());
    // The two tokens must be equal, so the token is not made afresh on each call.
    assertEquals(results.get(0), results.get(1));
  }

  @Test
  public void eMoneyOpensTheAppLinkWhenInstalledElseTheStore() {
    // Nothing is installed and activity checks are off, so the store's market link is started even
    // though no app resolves it.
    module.openEMoney("P1", "855123");
    assertEquals("market://details?id=com.viettel.vtt.vn.emoneycustomer",
      shadowOf(activity).getNextStartedActivity().getDataString());

    // Without a store app the market link has no activity, so the store's web page opens.
    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.viettel.vtt.vn.emoneycustomer"));
    // Resolving only the web URL and then turning activity checks on makes the market intent fail
    // to start, which forces the module onto the web fallback.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());
    shadowOf(activity.getApplication()).checkActivities(true);
    module.openEMoney("P1", "855123");
    assertEquals(browser.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    shadowOf(activity.getApplication()).checkActivities(false);

    PackageInfo info = new PackageInfo();
    info.packageName = "com.viettel.vtt.vn.emoneycustomer";
    // Once the package is installed, the module builds the app link from its two arguments: the
    // first becomes accountPartnerId, the second phonePartner, and partnerCode is always SIS.
    shadowOf(activity.getPackageManager()).installPackage(info);
    module.openEMoney("P1", "855123");
    assertEquals("eMoneyEU://link_account?partnerCode=SIS&accountPartnerId=P1&phonePartner=855123",
      shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void expireDurationSetsAnAlarmUnlessZero() {
    ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

    module.setExpireDuration(0);
    assertNull(alarms.getNextScheduledAlarm());

    long before = System.currentTimeMillis();
    module.setExpireDuration(5);
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(SessionReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    // The trigger time is bracketed by the clock before and after the call: 5 minutes is 5 * 60000
    // = 300000 ms added to the current time.
    assertTrue(alarm.getTriggerAtMs() >= before + 5 * 60000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 5 * 60000L);
  }

  @Test
  public void onlyTrueMakesJsActive() {
    module.setJSActive("true");
    // Only the exact string true turns the flag on; any other text, such as yes, turns it off
    // again rather than leaving it as it was.
    assertTrue(CoreNativeModule.active);
    module.setJSActive("yes");
    assertFalse(CoreNativeModule.active);
  }

  @Test
  public void trackingLogsEventsWithProperties() {
    WritableMap properties = Arguments.createMap();
    properties.putString("screen", "home");

    module.tracking("opened", properties);
    // A null property map logs nothing, so exactly one FirebaseAnalytics line is expected.
    module.tracking("ignored", null);

    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
    assertEquals(1, logs.size());
    // The line starts with the event name and a space, and each property appears in it as
    // key=value.
    assertTrue(logs.get(0).msg.startsWith("opened "));
    assertTrue(logs.get(0).msg.contains("screen=home"));
  }

  @Test
  public void decryptRsaWithTheAssetKey() throws Exception {
    Context context = activity.getApplicationContext();
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicHalfOfAsset(context));
    // The module must accept RSA/ECB/PKCS1Padding ciphertext written as standard Base64, which is
    // what this builds.
    String data = Base64.getEncoder().encodeToString(cipher.doFinal("pin 1234".getBytes(StandardCharsets.UTF_8)));

    assertEquals("pin 1234", CoreNativeModule.decryptRSA(context, data));
    // Input that the key cannot decrypt gives null rather than an exception.
    assertNull(CoreNativeModule.decryptRSA(context, "bm90IGEgY2lwaGVy"));
  }

  /**
   * Derives the matching public key from the PKCS#8 private key: the CRT form carries the modulus
   * and public exponent, which are all RSAPublicKeySpec needs.
   */
  private static PublicKey publicHalfOfAsset(Context context) throws Exception {
    try (InputStream in = context.getAssets().open("eMoneyTest")) {
      KeyFactory factory = KeyFactory.getInstance("RSA");
      RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(in.readAllBytes()));
      return factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
    }
  }
}
