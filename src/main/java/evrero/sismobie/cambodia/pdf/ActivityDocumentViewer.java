/*
 * Shows a document given as a file path or URL in the extras set by start. With a document id, it
 * renders the local file in a PDFView and tracks page bookmarks in an in-memory map mirrored to
 * BookmarkStore. In that mode it also publishes the loaded outline in a static field for
 * ActivityTableOfContents and jumps to the page returned by the bookmarks or outline screen.
 * Without an id, it shows the path in a WebView and wraps .pdf paths in an iframe for the Google
 * Docs viewer. Each resume checks the session expiry again.
 */
package evrero.sismobie.cambodia.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import evrero.sismobie.cambodia.R;
import evrero.sismobie.cambodia.expire.SessionExpiry;

public class ActivityDocumentViewer extends AppCompatActivity {
    /**
     * Static so that ActivityTableOfContents can read it; it is set when a PDF finishes loading
     * and keeps the last loaded outline until the next load.
     */
    private static List<PdfDocument.Bookmark> tableOfContents;
    /**
     * Set from the display metrics in onCreate; it is 1 until then.
     */
    private float displayDensity = 1;
    private PDFView pdfView;
    /**
     * Keyed by the page index as a string, matching BookmarkStore's keys; it is loaded only when a
     * document id is present, which is also the only case in which the bookmark handlers are
     * attached.
     */
    private HashMap<String, BookmarkItem> bookmarks;
    private String documentId;

    /**
     * An empty or absent "password" extra becomes null so that the loader skips the password, but
     * the result is "" when the intent has no extras at all.
     */
    private String getPassword() {
        String password = "";
        if (getIntent().getExtras() != null) {
            password = getIntent().getExtras().getString("password", "");
            if(password.length() == 0){
                password = null;
            }
        }
        return password;
    }

    /**
     * Empty string when the extra is absent.
     */
    private String getPath() {
        String path = "";
        if (getIntent().getExtras() != null) {
            path = getIntent().getExtras().getString("path", "");
        }
        return path;
    }

    private String getDocumentId() {
        String id = null;
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id", null);
        }
        return id;
    }

    public static List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    /**
     * Passes the same document id so the list screen reads the same bookmark file.
     */
    private void onBookmarkListClicked(View view) {
        ActivityBookmarks.start(this, documentId);
    }

    private void onMenuClicked(View view) {
        ActivityTableOfContents.start(this);
    }

    /**
     * The bookmark is keyed by page, so saving a page again replaces its title both in memory and
     * in storage; an empty title is accepted.
     */
    private void saveBookmark(int page, EditText inputView, ImageView bookmarkView, AlertDialog dialog, View view) {
        String title = inputView.getText().toString();
        BookmarkItem bookmarkItem = new BookmarkItem();
        bookmarkItem.index = page;
        bookmarkItem.title = title;
        bookmarks.put(page + "", bookmarkItem);
        BookmarkStore.saveBookmark(this, documentId, bookmarkItem);
        bookmarkView.setImageResource(R.drawable.ic_doc_bookmark_fill);
        dialog.cancel();
    }

    private void toggleBookmark(ImageView bookmarkView, View view) {
        // page is captured when the icon is tapped, so the dialog saves to that page even if the
        // user scrolls before pressing save.
        int page = pdfView.getCurrentPage();
        // A bookmarked page is removed at once with no confirmation; otherwise a dialog asks for a
        // title.
        if (bookmarks.containsKey(page + "")) {
            bookmarks.remove(page + "");
            BookmarkStore.removeBookmark(this, documentId, page);
            bookmarkView.setImageResource(R.drawable.ic_doc_bookmark);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams")
            View inputView = View.inflate(this, R.layout.view_bookmark_input, null);
            EditText input = inputView.findViewById(R.id.input);
            builder.setView(inputView);
            AlertDialog dialog = builder.show();
            inputView.findViewById(R.id.cancel).setOnClickListener((vc) -> {
                dialog.cancel();
            });
            inputView.findViewById(R.id.save).setOnClickListener((vd) -> {
                saveBookmark(page, input, bookmarkView, dialog, vd);
            });
        }
    }

    /**
     * Divides by density: with a density of 2.0, 40 becomes 20.
     */
    public int toPixels(double dp) {
        return (int) (dp / displayDensity);
    }

    /**
     * The label is one-based, so page 0 of 12 shows "1/12"; the icon shows whether this page has a
     * bookmark.
     */
    private void updatePageLabel(TextView titleView, ImageView bookmarkView, int page, int pageCount) {
        titleView.setText((page + 1) + "/" + pageCount);
        if (bookmarks.containsKey(page + "")) {
            bookmarkView.setImageResource(R.drawable.ic_doc_bookmark_fill);
        } else {
            bookmarkView.setImageResource(R.drawable.ic_doc_bookmark);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityBookmarks and ActivityTableOfContents both reply with request code 777 and a
        // "page" extra, so this one branch handles both; -1 is the fallback when the extra is
        // missing.
        if (requestCode == 777 && resultCode == Activity.RESULT_OK && data != null) {
            int page = data.getIntExtra("page", -1);
            if (page > -1) {
                pdfView.jumpTo(page);
            }
        }
    }

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);
        // Stored here because toPixels relies on it when the iframe height is built.
        displayDensity = getResources().getDisplayMetrics().density;
        double displayWidth = getResources().getDisplayMetrics().widthPixels;
        double displayHeight = getResources().getDisplayMetrics().heightPixels;
        documentId = getDocumentId();

        // Controls stay visible when the extra is missing.
        boolean isVisibleControl = true;
        if (getIntent().getExtras() != null) {
            isVisibleControl = getIntent().getExtras().getBoolean("controls", true);
        }
        View controlsView = findViewById(R.id.controls);
        controlsView.setVisibility(isVisibleControl ? View.VISIBLE : View.GONE);

        View loading = findViewById(R.id.loading);
        ImageView bookmarkView = findViewById(R.id.bookmark);

        int statusBarHeight = getStatusBarHeight();
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        // The toolbar grows by the status bar height so its content keeps its original height
        // below the top padding.
        toolbar.getLayoutParams().height += statusBarHeight;
        TextView titleView = findViewById(R.id.title);

        String path = getPath();
        String passwordDocument = getPassword();

        findViewById(R.id.search).setVisibility(View.GONE);
        WebView webView = findViewById(R.id.webView);
        pdfView = findViewById(R.id.pdfViewer);
        // A document id selects the PDFView path with bookmarks; a null id selects the WebView
        // path, where the bookmark, list and menu buttons get no handlers.
        if (documentId != null) {
            bookmarks = BookmarkStore.loadBookmarks(this, documentId);
            findViewById(R.id.bookmark_list).setOnClickListener((view) -> onBookmarkListClicked(view));
            findViewById(R.id.menu).setOnClickListener((view) -> onMenuClicked(view));
            bookmarkView.setOnClickListener((view) -> toggleBookmark(bookmarkView, view));
            pdfView.V();
            pdfView.b0(true);
            pdfView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            pdfView.setWillNotCacheDrawing(false);
            pdfView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            pdfView.setDrawingCacheEnabled(true);
            pdfView.t(false);
            pdfView.q(true);
            // Here the path must name a file on disk, not a URL.
            PDFView.Configurator loader = pdfView.fromFile(new File(path))
                    .a(true)
                    .g(true)
                    .f(10)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int pageCount) {
                            // The outline becomes available to ActivityTableOfContents only once
                            // loading has finished.
                            tableOfContents = pdfView.getTableOfContents();
                            pdfView.w(0);
                        }
                    })
                    .onPageChange((page, pageCount) -> {
                        updatePageLabel(titleView, bookmarkView, page, pageCount);
                    });
            // Set only for a non-null password, that is, a non-empty extra.
            if (passwordDocument != null) {
                loader.password(passwordDocument);
            }
            loader.load();
        } else {
            pdfView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loading.setVisibility(View.VISIBLE);
                }
            });
            // Paths ending in .pdf are embedded through the Google Docs viewer, with the path
            // HTML-encoded into its url parameter; any other path is loaded directly as a URL.
            if (path.endsWith(".pdf")) {
                // The iframe height is the display height minus the status bar minus toPixels(40):
                // with 2400 px, an 80 px status bar and a density of 2.0, that is 2400 − 80 − 20 =
                // 2300.
                String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<html>" +
                        "<head>" +
                        "<style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;}</style>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head>" +
                        "<body><iframe height=\"" + (displayHeight - statusBarHeight - toPixels(40)) + "\" width=\"" + displayWidth + "px\" frameborder=\"0\" src=\"http://docs.google.com/gview?embedded=true&url=" + TextUtils.htmlEncode(path) + "\"></iframe></body>" +
                        "</html>";
                webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
            } else {
                webView.loadUrl(path);
            }
        }

        findViewById(R.id.back).setOnClickListener((view) -> onBackClicked(view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionExpiry.checkExpiry(this);
    }

    public static void start(Context activity, Boolean isVisibleControl, String id, String title, String path, String password) {
        Intent intent = new Intent(activity, ActivityDocumentViewer.class);
        // NEW_TASK lets a Context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("id", id);
        intent.putExtra("controls", isVisibleControl);
        intent.putExtra("title", title);
        intent.putExtra("path", path);
        // A null password is read back through the "" default and then treated as no password.
        intent.putExtra("password", password);
        activity.startActivity(intent);
    }
}
