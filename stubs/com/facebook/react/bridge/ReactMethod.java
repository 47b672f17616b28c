package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for React Native's mark on a method that JavaScript may call.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
}
