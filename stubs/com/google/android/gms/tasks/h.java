package com.google.android.gms.tasks;

import java.util.function.Consumer;

/**
 * Stand-in for a Firebase task (short name of the stand-in's choosing). The stand-ins complete
 * their work at once, so a task is complete when it is made and its listeners run when added.
 */
public class h<T> {
  private final T result;

  public h(T result) {
    this.result = result;
  }

  /**
   * Adds a success listener, which gets the result.
   */
  public h<T> f(Consumer<T> listener) {
    listener.accept(result);
    return this;
  }

  /**
   * Adds a completion listener, which gets the task.
   */
  public h<T> b(Consumer<h<T>> listener) {
    listener.accept(this);
    return this;
  }
}
