package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase remote config settings. They are kept and change nothing here.
 */
public class FirebaseRemoteConfigSettings {
  private final long seconds;

  private FirebaseRemoteConfigSettings(long seconds) {
    this.seconds = seconds;
  }

  public static class Builder {
    private long seconds;

    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      this.seconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(seconds);
    }
  }
}
