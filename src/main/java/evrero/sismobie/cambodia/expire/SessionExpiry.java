/*
 * Keeps a per-session time limit in the "session_store" preferences and enforces it. setDuration
 * stores a limit in minutes and stamps the current time as the start. checkExpiry is called from
 * activity resumes and from SessionReceiver, and compares the elapsed time with that limit. When
 * the limit has passed, it zeroes the limit and emits "onLoggedExpired" to the React Native layer;
 * otherwise it replaces any pending alarm with one that fires SessionReceiver at the expiry
 * moment. The alarm handle and the preferences handle are cached in static fields that all calls
 * share.
 */
package evrero.sismobie.cambodia.expire;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import evrero.sismobie.cambodia.MainActivity;

public class SessionExpiry {
    /**
     * Alarm set by the last checkExpiry call that found the session still running; it is kept so
     * cancelAlarm can remove it, and is null before any alarm is set or after cancelling.
     */
    private static PendingIntent alarmIntent;
    /**
     * Opened lazily by getPrefs with whichever Context arrives first, then reused.
     */
    private static SharedPreferences sessionPrefs;

    public static void cancelAlarm(Context context) {
        // Only an alarm set through this class in the current process can be cancelled, because
        // the handle lives only in the static field.
        if (alarmIntent != null && context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public static void checkExpiry(final Context context) {
        SharedPreferences prefs = getPrefs(context);
        // A duration of 0 (the default, and the value written on expiry) turns off all checking.
        // Minutes become millis through the long literal, which keeps the product from overflowing
        // int: 30 becomes 1,800,000.
        int duration = prefs.getInt("duration", 0);
        long durationMillis = duration * 60000L;
        if (durationMillis > 0) {
            long now = System.currentTimeMillis();
            // If no start time was stored, it defaults to now, so the elapsed time is 0 and an
            // alarm is set for now plus the duration.
            long stateTime = prefs.getLong("state_time", now);
            // Example: start at t=0 with 30 minutes. At t=1,860,000 ms (31 min), 1,860,000 ≥
            // 1,800,000, so the session has expired; at t=1,200,000 an alarm is set for
            // t=1,800,000.
            if (now - stateTime >= durationMillis) {
                // Writing 0 first makes later checks no-ops, so the event fires once per expiry;
                // it also restamps state_time.
                SessionExpiry.setDuration(context, 0);
                final WritableMap params = Arguments.createMap();
                MainActivity mainActivity = MainActivity.getInstance();
                // With no activity instance or no React context, the event is dropped, but the
                // duration has already been cleared.
                if (mainActivity != null) {
                    ReactContext reactContext = mainActivity.getReactHost().getReactInstanceManager().getCurrentReactContext();
                    if (reactContext != null) {
                        reactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("onLoggedExpired", params);
                    }
                }
            } else {
                // The previous alarm is cancelled first so that only one alarm is pending at a
                // time.
                cancelAlarm(context);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, new Intent(context, SessionReceiver.class), flags);
                // RTC_WAKEUP counts wall-clock time and wakes the device; the trigger is the
                // absolute expiry moment, not a delay.
                alarmManager.set(AlarmManager.RTC_WAKEUP, stateTime + durationMillis, alarmIntent);
            }
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        if (sessionPrefs == null) {
            sessionPrefs = context.getSharedPreferences("session_store", Context.MODE_PRIVATE);
        }
        return sessionPrefs;
    }

    /**
     * Starts a new session window: state_time is restamped on every call, so the countdown
     * restarts, and a value of 0 turns checking off; apply() writes asynchronously.
     */
    public static void setDuration(Context context, int value) {
        getPrefs(context)
                .edit()
                .putInt("duration", value)
                .putLong("state_time", System.currentTimeMillis())
                .apply();
    }
}
