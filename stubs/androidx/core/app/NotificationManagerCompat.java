package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for androidx's NotificationManagerCompat (not served here): it hands on to Android's
 * NotificationManager.
 */
public class NotificationManagerCompat {
  private final NotificationManager manager;

  private NotificationManagerCompat(NotificationManager manager) {
    this.manager = manager;
  }

  public static NotificationManagerCompat from(Context context) {
    return new NotificationManagerCompat(context.getSystemService(NotificationManager.class));
  }

  public void notify(int id, Notification notification) {
    manager.notify(id, notification);
  }
}
