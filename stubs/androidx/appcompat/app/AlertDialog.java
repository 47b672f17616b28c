/*
 * Only wraps a platform dialog, unlike androidx's, which itself extends Dialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for androidx's AlertDialog (not served here): it hands on to Android's AlertDialog.
 */
public class AlertDialog {
  private final android.app.AlertDialog dialog;

  private AlertDialog(android.app.AlertDialog dialog) {
    this.dialog = dialog;
  }

  public void cancel() {
    dialog.cancel();
  }

  public static class Builder {
    private final android.app.AlertDialog.Builder builder;

    public Builder(Context context) {
      builder = new android.app.AlertDialog.Builder(context);
    }

    public Builder setView(View view) {
      builder.setView(view);
      return this;
    }

    /**
     * Creates the dialog and shows it.
     */
    public AlertDialog show() {
      return new AlertDialog(builder.show());
    }
  }
}
