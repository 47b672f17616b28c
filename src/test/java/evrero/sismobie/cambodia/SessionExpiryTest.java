/*
 * Robolectric tests of session expiry driven by the session_store preferences, where duration is
 * in minutes and state_time is the start in epoch milliseconds. A session that has ended is reset
 * to duration 0 and emits onLoggedExpired; a running one gets a single alarm at its end; the
 * receiver acts only when MainActivity is the top task.
 */
package evrero.sismobie.cambodia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

import evrero.sismobie.cambodia.expire.SessionExpiry;
import evrero.sismobie.cambodia.expire.SessionReceiver;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
  private MainActivity activity;
  private SharedPreferences prefs;

  @Before
  public void launch() throws Exception {
    // SessionExpiry keeps the first preferences it is given; each test has a new application.
    Field cached = SessionExpiry.class.getDeclaredField("sessionPrefs");
    cached.setAccessible(true);
    cached.set(null, null);
    activity = Start.launch();
    prefs = activity.getSharedPreferences("session_store", 0);
  }

  private void startedMinutesAgo(int duration, int minutes) {
    // commit writes at once, so the values are in place before the check reads them; for example,
    // 6 minutes ago is now minus 360000 ms.
    prefs.edit().putInt("duration", duration).putLong("state_time", System.currentTimeMillis() - minutes * 60000L).commit();
  }

  @Test
  public void passedSessionResetsAndEmitsLoggedExpired() {
    // Started 6 minutes ago with a 5-minute duration, the session ended a minute ago.
    startedMinutesAgo(5, 6);

    SessionExpiry.checkExpiry(activity);

    assertEquals(0, prefs.getInt("duration", -1));
    assertTrue(MainActivityTest.emitted().contains("onLoggedExpired {}"));
  }

  @Test
  public void runningSessionHasOneAlarmAtItsExpiry() {
    ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    startedMinutesAgo(5, 2);
    long expiry = prefs.getLong("state_time", 0) + 5 * 60000L;

    SessionExpiry.checkExpiry(activity);
    // Checking twice still leaves one alarm, at state_time plus 300000 ms, so a repeat check does
    // not add a second one.
    SessionExpiry.checkExpiry(activity);

    assertEquals(1, alarms.getScheduledAlarms().size());
    assertEquals(expiry, alarms.getNextScheduledAlarm().getTriggerAtMs());
    assertEquals(5, prefs.getInt("duration", -1));
  }

  @Test
  public void receiverChecksOnlyWhenTheAppIsOnTop() {
    startedMinutesAgo(5, 6);

    // With another app's activity on top, the receiver leaves the ended session alone.
    onTop("com.other.app.MainActivity");
    assertEquals(5, prefs.getInt("duration", -1));
    onTop(MainActivity.class.getName());
    assertEquals(0, prefs.getInt("duration", -1));
    assertTrue(MainActivityTest.emitted().contains("onLoggedExpired {}"));
  }

  private void onTop(String activityName) {
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName("any", activityName);
    shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
    new SessionReceiver().onReceive(activity, new Intent());
  }
}
