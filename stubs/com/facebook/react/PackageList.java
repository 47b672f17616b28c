package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's generated package list. No linked library adds a
 * package here, so it gives a new list that the host adds its own packages to.
 */
public class PackageList {
  public PackageList(ReactNativeHost host) {
  }

  public List<ReactPackage> getPackages() {
    // A new empty list on every call; React Native's generated list always begins with its main
    // package.
    return new ArrayList<>();
  }
}
