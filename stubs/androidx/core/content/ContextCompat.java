package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx's ContextCompat (not served here): it hands on to Android's Context.
 */
public class ContextCompat {
  public static int getColor(Context context, int id) {
    return context.getColor(id);
  }
}
