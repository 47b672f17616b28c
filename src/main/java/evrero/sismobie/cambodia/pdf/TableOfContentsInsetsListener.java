/*
 * Forwards inset changes from the outline screen's decor view to
 * ActivityTableOfContents.onApplyInsets and returns the insets unchanged.
 */
package evrero.sismobie.cambodia.pdf;

import android.view.View;
import android.view.WindowInsets;

public final class TableOfContentsInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ActivityTableOfContents activity;

    public TableOfContentsInsetsListener(ActivityTableOfContents activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        activity.onApplyInsets(v, insets);
        return insets;
    }
}
