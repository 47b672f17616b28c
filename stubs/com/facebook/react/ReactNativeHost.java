package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host, a host that can't run here. getReactInstanceManager() gives
 * the React instance, made once from the packages that getPackages() lists.
 */
public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager instance;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract String getJSMainModuleName();

  protected abstract List<ReactPackage> getPackages();

  public abstract boolean getUseDeveloperSupport();

  public ReactInstanceManager getReactInstanceManager() {
    if (instance == null) {
      instance = new ReactInstanceManager(application, getPackages());
    }
    return instance;
  }
}
