/*
 * Lists the outline of the document last loaded by ActivityDocumentViewer, read from that class's
 * static field, and returns the chosen entry's page. A click sets RESULT_OK with a "page" extra
 * and finishes. The viewer's onActivityResult then jumps to that page. The toolbar is padded for
 * the status bar and the content for the bottom system inset, and each resume runs the session
 * expiry check again.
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

import com.shockwave.pdfium.PdfDocument;

import java.util.List;

import evrero.sismobie.cambodia.R;
import evrero.sismobie.cambodia.expire.SessionExpiry;

public class ActivityTableOfContents extends AppCompatActivity {

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    private WindowInsets applyBottomPadding(View v, WindowInsets insets) {
        // Pads the whole content view so the last outline rows stay above the navigation bar.
        int nav = insets.getSystemWindowInsetBottom();
        findViewById(android.R.id.content).setPadding(0, 0, 0, nav);
        return insets;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onItemClicked(List<PdfDocument.Bookmark> tableOfContents, AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        PdfDocument.Bookmark outLine = tableOfContents.get(position);
        // getPageIdx returns a long, which is narrowed to int because the viewer reads the extra
        // with getIntExtra.
        intent.putExtra("page", (int) outLine.getPageIdx());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void start(final Activity activity) {
        // Uses request code 777, shared with ActivityBookmarks, so the viewer handles both replies
        // in one branch.
        activity.startActivityForResult(new Intent(activity, ActivityTableOfContents.class), 777);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_of_contents);
        int statusBarHeight = getStatusBarHeight();
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        // The toolbar grows by the status bar height so its content keeps its original height.
        toolbar.getLayoutParams().height += statusBarHeight;

        // Inset changes reach onApplyInsets through TableOfContentsInsetsListener.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new TableOfContentsInsetsListener(this));

        findViewById(R.id.back).setOnClickListener((view) -> onBackClicked(view));
        // Read once at creation, so the list shows the outline as it was when this screen opened.
        final List<PdfDocument.Bookmark> tableOfContents = ActivityDocumentViewer.getTableOfContents();
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tableOfContents.size();
            }

            @Override
            public Object getItem(int position) {
                return tableOfContents.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint({"ViewHolder", "SetTextI18n", "InflateParams"})
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PdfDocument.Bookmark bookmark = (PdfDocument.Bookmark) getItem(position);
                // A new row is inflated on every call; convertView is not reused.
                View view = getLayoutInflater().inflate(R.layout.cell_outline, null);
                TextView titleView = view.findViewById(R.id.text);
                // The raw zero-based page index is shown: an entry on the first page reads "0 -
                // Title".
                String value = bookmark.getPageIdx() + " - " + bookmark.getTitle();
                titleView.setText(value);
                return view;
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(tableOfContents, parent, view, position, id));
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
