/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity. onMessageReceived takes the title and body from the message's notification part,
 * or from the data map for data-only messages. It writes them back into that map, copies every
 * non-null entry into the launch intent as string extras, and passes the result to
 * showNotification. The notification id is the current time in seconds.
 */
package evrero.sismobie.cambodia.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import evrero.sismobie.cambodia.MainActivity;
import evrero.sismobie.cambodia.R;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class NotificationActionService extends FirebaseMessagingService {

    @SuppressLint("UnspecifiedImmutableFlag")
    private static void showNotification(Context context, int id, String title, String text, Intent intent) {
        // A missing or empty body means no notification is shown; a null title is allowed.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        if (intent != null) {
            // Intent matching for PendingIntent ignores extras, so without a distinct action per
            // id every notification would share one PendingIntent, and FLAG_UPDATE_CURRENT would
            // overwrite earlier extras with the latest ones.
            intent.setAction(context.getPackageName() + "." + id);
        }
        PendingIntent pendingIntent = null;
        if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher_round).setColor(ContextCompat.getColor(context, R.color.primary)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text)).setAutoCancel(true).setContentText(text).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // Notification channels exist only from API 26; creating a channel that already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("SIS-Mobie-Cambodia", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("SIS-Mobie-Cambodia");
        }
        // The same id replaces an earlier notification, so two messages arriving within the same
        // second show as one.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    public static void copyExtras(Intent intent, Map<String, String> data) {
        try {
            // Null values are skipped, such as a title absent from both the notification part and
            // the data.
            for (String key : data.keySet()) {
                String value = data.get(key);
                if (value != null) {
                    intent.putExtra(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Map<String, String> data = remoteMessage.getData();
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // A data-only message has no notification part; its title and body come from the data.
            String title = notification != null ? notification.getTitle() : data.get("title");
            String message = notification != null ? notification.getBody() : data.get("body");
            Intent intent = new Intent(this, MainActivity.class);
            // Writing title and body back lets the opened activity read them as extras even when
            // they came from the notification part.
            data.put("title", title);
            data.put("body", message);
            copyExtras(intent, data);
            // Seconds since the epoch still fit in an int (max 2,147,483,647), so the cast keeps
            // the id distinct for each second.
            long id = System.currentTimeMillis() / 1000;
            showNotification(this, (int) id, title, message, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
