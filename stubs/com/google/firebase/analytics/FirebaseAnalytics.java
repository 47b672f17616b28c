package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase analytics, a cloud service: each event is written to the Android log
 * under the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {
  public static FirebaseAnalytics getInstance(Context context) {
    // A new object on each call; Firebase gives one shared instance.
    return new FirebaseAnalytics();
  }

  public void logEvent(String name, Bundle params) {
    Log.i("FirebaseAnalytics", name + " " + params);
  }
}
