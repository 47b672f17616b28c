package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for React Native's activity base. On create it starts the React
 * instance of the application's host.
 */
public abstract class ReactActivity extends AppCompatActivity {
  protected abstract String getMainComponentName();

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) getApplication()).getReactNativeHost();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This only starts the instance. React Native's activity also creates a root view and shows
    // it.
    getReactNativeHost().getReactInstanceManager().start(getMainComponentName());
  }
}
