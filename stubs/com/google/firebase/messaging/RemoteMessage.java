package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase push message: a data map and a notification with a title and a body,
 * or no notification for a data-only message.
 */
public class RemoteMessage {
  private final Map<String, String> data;
  private final Notification notification;

  /**
   * Firebase builds a message from a Bundle; these constructors take its parts directly.
   */
  public RemoteMessage(Map<String, String> data, String title, String body) {
    this.data = new HashMap<>(data);
    this.notification = new Notification(title, body);
  }

  public RemoteMessage(Map<String, String> data) {
    this.data = new HashMap<>(data);
    this.notification = null;
  }

  public Map<String, String> getData() {
    return data;
  }

  public Notification getNotification() {
    return notification;
  }

  public static class Notification {
    private final String title;
    private final String body;

    Notification(String title, String body) {
      this.title = title;
      this.body = body;
    }

    public String getBody() {
      return body;
    }

    public String getTitle() {
      return title;
    }
  }
}
