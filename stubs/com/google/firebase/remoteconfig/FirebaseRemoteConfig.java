package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase remote config, a cloud service. server stands in for the service: a test
 * or a run puts its values there. Fetching copies them, activating makes the fetched values
 * current, and only current values are read; an unknown key gives "".
 */
public class FirebaseRemoteConfig {
  public static final Map<String, String> server = new HashMap<>();
  private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
  private final Map<String, String> fetched = new HashMap<>();
  private final Map<String, String> active = new HashMap<>();
  private FirebaseRemoteConfigSettings settings;

  public static FirebaseRemoteConfig getInstance() {
    return instance;
  }

  public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
  }

  /**
   * Fetches the server's values.
   */
  public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
    // The interval is ignored; Firebase serves cached values that are younger than it.
    fetched.clear();
    fetched.putAll(server);
    return new Task<>(null);
  }

  /**
   * Activates the fetched values.
   */
  public void activate() {
    // Firebase's activate returns a Task<Boolean>; this returns nothing.
    active.clear();
    active.putAll(fetched);
  }

  public String getString(String key) {
    String value = active.get(key);
    return value == null ? "" : value;
  }
}
