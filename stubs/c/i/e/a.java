package c.i.e;

import android.content.Context;

/**
 * Stand-in for androidx's ContextCompat (shortened name, not served here): it hands on to
 * Android's Context.
 */
public class a {
  /** The colour of a resource. */
  public static int d(Context context, int id) {
    return context.getColor(id);
  }
}
