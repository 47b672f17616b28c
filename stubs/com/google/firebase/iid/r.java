package com.google.firebase.iid;

/**
 * Stand-in for the Firebase instance id result (short name of the stand-in's choosing).
 */
public class r {
  private final String token;

  r(String token) {
    this.token = token;
  }

  public String a() {
    return token;
  }
}
