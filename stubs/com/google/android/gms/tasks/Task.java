package com.google.android.gms.tasks;

import java.util.function.Consumer;

/**
 * Stand-in for a Firebase task. The stand-ins complete their work at once, so a task is complete
 * when it is made and its listeners run when added.
 */
public class Task<T> {
  private final T result;

  public Task(T result) {
    this.result = result;
  }

  /**
   * Adds a success listener, which gets the result.
   */
  public Task<T> addOnSuccessListener(Consumer<T> listener) {
    // The listener runs here at once; Play services posts listeners to the main thread.
    listener.accept(result);
    return this;
  }

  /**
   * Adds a completion listener, which gets the task.
   */
  public Task<T> addOnCompleteListener(Consumer<Task<T>> listener) {
    listener.accept(this);
    return this;
  }
}
