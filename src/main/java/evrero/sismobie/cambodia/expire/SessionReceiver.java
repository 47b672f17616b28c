/*
 * Receives the expiry alarm set by SessionExpiry and runs the expiry check again, but only when
 * the top activity of the most recent task belongs to this app's package.
 */
package evrero.sismobie.cambodia.expire;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // An empty task list throws here and lands in the catch, which only logs.
            ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
            String activityName = task.topActivity.getClassName();
            boolean appForeground = activityName.startsWith("evrero.sismobie.cambodia");
            // When the app is not in front, nothing happens; the activities run the same check
            // again when they resume.
            if (appForeground) {
                SessionExpiry.checkExpiry(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
