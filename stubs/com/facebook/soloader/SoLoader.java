package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for React Native's native library loader. There is nothing to load here.
 */
public class SoLoader {
  /**
   * This loads nothing; the real init prepares native library loading.
   */
  public static void init(Context context, boolean nativeExopackage) {
  }
}
