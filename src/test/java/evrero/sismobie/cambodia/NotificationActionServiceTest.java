/*
 * Robolectric test that feeds messages to NotificationActionService and reads what it posts back
 * from the shadow NotificationManager. It checks that an empty body posts nothing, that a posted
 * notification carries the channel, title and text, and that tapping it opens MainActivity with
 * the data and text as extras.
 */
package evrero.sismobie.cambodia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import evrero.sismobie.cambodia.notification.NotificationActionService;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionServiceTest {
  @Test
  public void messageBecomesANotificationThatOpensTheApp() {
    NotificationActionService service = Robolectric.setupService(NotificationActionService.class);
    ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));

    service.onMessageReceived(new RemoteMessage(Map.of("newsId", "42"), "Exam", ""));
    // The empty body alone suppresses this message, since its title and data match the next one,
    // which does post.
    assertTrue(notifications.getAllNotifications().isEmpty());

    service.onMessageReceived(new RemoteMessage(Map.of("newsId", "42"), "Exam", "Results are out"));
    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals("SIS-Mobie-Cambodia", notification.getChannelId());
    assertEquals("Exam", shadowOf(notification).getContentTitle());
    assertEquals("Results are out", shadowOf(notification).getContentText());
    Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    assertEquals("42", opens.getStringExtra("newsId"));
    assertEquals("Exam", opens.getStringExtra("title"));
    assertEquals("Results are out", opens.getStringExtra("body"));

    // A message with no notification title or body, only title and body keys in its data, is still
    // shown, with the data body as its text.
    service.onMessageReceived(new RemoteMessage(Map.of("title", "Fees", "body", "Due on Friday")));
    assertTrue(notifications.getAllNotifications().stream()
      .anyMatch(shown -> "Due on Friday".equals(shadowOf(shown).getContentText())));
  }
}
