/*
 * Lists the saved bookmarks of one document in page order and returns the tapped bookmark's page
 * to the caller. The document id arrives as the "id" extra from start, and BookmarkStore loads
 * that document's entries. A click sets RESULT_OK with a "page" extra and finishes;
 * ActivityDocumentViewer's onActivityResult then jumps to that page. The toolbar is padded for the
 * status bar, the content for the bottom system inset, and each resume runs the session expiry
 * check again.
 */
package evrero.sismobie.cambodia.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import evrero.sismobie.cambodia.R;
import evrero.sismobie.cambodia.expire.SessionExpiry;

public class ActivityBookmarks extends AppCompatActivity {

    /**
     * Null when the screen was started without extras or without an id.
     */
    private String getDocumentId() {
        String id = null;
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id", null);
        }
        return id;
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; the result stays 0 if the
        // resource is not found.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    private WindowInsets applyBottomPadding(View v, WindowInsets insets) {
        int nav = insets.getSystemWindowInsetBottom();
        // Pads the whole content view rather than v, so the last rows of the list stay above the
        // navigation bar.
        findViewById(android.R.id.content).setPadding(0, 0, 0, nav);
        return insets;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onBookmarkClicked(ArrayList<BookmarkItem> bookmarks, AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        BookmarkItem item = bookmarks.get(position);
        // index is the zero-based page number, which the viewer passes straight to jumpTo.
        intent.putExtra("page", item.index);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void start(final Activity activity, String id) {
        Intent intent = new Intent(activity, ActivityBookmarks.class);
        intent.putExtra("id", id);
        // Request code 777 is the one the viewer's onActivityResult checks; the table of contents
        // uses the same code with the same "page" extra.
        activity.startActivityForResult(intent, 777);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        int statusBarHeight = getStatusBarHeight();
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        // The toolbar grows by the same amount, so its content keeps its original height below the
        // added top padding.
        toolbar.getLayoutParams().height += statusBarHeight;

        // Inset changes reach onApplyInsets through BookmarksInsetsListener.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new BookmarksInsetsListener(this));

        findViewById(R.id.back).setOnClickListener((view) -> onBackClicked(view));
        String documentId = getDocumentId();
        final ArrayList<BookmarkItem> listBookmarks = new ArrayList<>();
        Map<String, BookmarkItem> mapBookmarks = BookmarkStore.loadBookmarks(this, documentId);
        Set<String> keys = mapBookmarks.keySet();
        for (String key : keys) {
            listBookmarks.add(mapBookmarks.get(key));
        }
        // HashMap order is arbitrary, so sorting by page index gives an ascending list.
        Collections.sort(listBookmarks, (b1, b2) -> Integer.compare(b1.index, b2.index));

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listBookmarks.size();
            }

            @Override
            public Object getItem(int position) {
                return listBookmarks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint({"ViewHolder", "SetTextI18n", "InflateParams"})
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BookmarkItem item = (BookmarkItem) getItem(position);
                // A new row is inflated on every call; convertView is not reused.
                View view = getLayoutInflater().inflate(R.layout.cell_outline, null);
                TextView titleView = view.findViewById(R.id.text);
                // Pages are shown one-based: index 4 titled Intro shows as "5 - Intro".
                String value = (item.index + 1) + " - " + item.title;
                titleView.setText(value);
                return view;
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> onBookmarkClicked(listBookmarks, parent, view, position, id));
    }

    public WindowInsets onApplyInsets(View v, WindowInsets insets) {
        applyBottomPadding(v, insets);
        return insets;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks the session limit again, which either emits the expiry event or
        // reschedules the alarm.
        SessionExpiry.checkExpiry(this);
    }
}
