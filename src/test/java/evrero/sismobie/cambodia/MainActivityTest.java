/*
 * Robolectric tests of what the launched app sets up and sends to JavaScript: the registered
 * modules and their constants, the topic subscription, and the events raised on resume and for
 * notification extras. Events are read back as log messages under the ReactNativeJS tag, each
 * being the event name, a space and the payload map.
 */
package evrero.sismobie.cambodia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /** The events emitted to JavaScript, as the React Native stand-in logs them. */
  static List<String> emitted() {
    List<String> events = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
      events.add(item.msg);
    }
    return events;
  }

  @Test
  public void startHoldsBothModulesWithTheNineKeys() throws Exception {
    ReactContext context = Start.launch().getReactHost().getReactInstanceManager().getCurrentReactContext();
    CoreNativeModule core = context.getNativeModule(CoreNativeModule.class);

    assertEquals("MuPDFModule", context.getNativeModule(MuPDFModule.class).getName());
    Map<String, Object> constants = core.getConstants();
    // Exactly nine constants are exported, so adding or removing one breaks this check.
    assertEquals(9, constants.size());
    assertEquals("local-unlink-key", constants.get("EMONEY_UNLINK_KEY"));
    assertTrue(((String) constants.get("BASE_URL")).startsWith("http://localhost"));
    // Launching must also subscribe the device to the all topic.
    assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all"));
  }

  @Test
  public void resumeEmitsNativeResume() throws Exception {
    Start.launch();

    // A plain launch must emit exactly one event, so nothing else reaches JavaScript during
    // startup.
    assertEquals(List.of("onNativeResume {source=resume}"), emitted());
  }

  @Test
  public void notificationExtrasAreEmittedOnceJsIsActive() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
      .putExtra("newsId", "42")
      .putExtra("count", 3);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    CoreNativeModule module = activity.getReactHost().getReactInstanceManager().getCurrentReactContext().getNativeModule(CoreNativeModule.class);
    // While JS is marked inactive, the notification extras are held back, and three seconds of
    // main-looper time must still not deliver them.
    module.setJSActive("false");

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertFalse(emitted().toString().contains("onNotificationActivated"));

    module.setJSActive("true");
    // Once JS is active, one more second of looper time delivers the event with every extra,
    // string or int, in its payload.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    String event = emitted().get(emitted().size() - 1);
    assertTrue(event.startsWith("onNotificationActivated "));
    assertTrue(event.contains("newsId=42") && event.contains("count=3"));
  }
}
