/*
 * Forwards inset changes from the bookmarks screen's decor view to ActivityBookmarks.onApplyInsets
 * and returns the insets unchanged.
 */
package evrero.sismobie.cambodia.pdf;

import android.view.View;
import android.view.WindowInsets;

public final class BookmarksInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ActivityBookmarks activity;

    public BookmarksInsetsListener(ActivityBookmarks activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        activity.onApplyInsets(v, insets);
        return insets;
    }
}
