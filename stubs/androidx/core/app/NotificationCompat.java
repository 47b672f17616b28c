package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for androidx's NotificationCompat (not served here): it hands on to Android's
 * Notification.Builder.
 */
public class NotificationCompat {
  public static class Builder {
    private final Notification.Builder builder;

    public Builder(Context context) {
      builder = new Notification.Builder(context);
    }

    /** Sets the content title. */
    public Builder k(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    /** Sets the small icon. */
    public Builder u(int icon) {
      builder.setSmallIcon(icon);
      return this;
    }

    /** Sets the accent colour. */
    public Builder h(int color) {
      builder.setColor(color);
      return this;
    }

    public Builder setLargeIcon(Bitmap icon) {
      builder.setLargeIcon(icon);
      return this;
    }

    public Builder setStyle(BigTextStyle style) {
      builder.setStyle(style.style);
      return this;
    }

    /** Sets auto cancel. */
    public Builder f(boolean autoCancel) {
      builder.setAutoCancel(autoCancel);
      return this;
    }

    /** Sets the content text. */
    public Builder j(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    public Builder setSound(Uri sound) {
      builder.setSound(sound);
      return this;
    }

    /** Sets the content intent. */
    public Builder i(PendingIntent intent) {
      builder.setContentIntent(intent);
      return this;
    }

    /** Sets the channel id. */
    public Builder g(String channelId) {
      builder.setChannelId(channelId);
      return this;
    }

    /** Builds the notification. */
    public Notification b() {
      return builder.build();
    }
  }

  public static class BigTextStyle {
    private final Notification.BigTextStyle style = new Notification.BigTextStyle();

    /** Sets the big content title. */
    public BigTextStyle i(CharSequence title) {
      style.setBigContentTitle(title);
      return this;
    }

    /** Sets the big text. */
    public BigTextStyle h(CharSequence text) {
      style.bigText(text);
      return this;
    }
  }
}
