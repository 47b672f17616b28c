/*
 * Robolectric tests of the PDF side: MuPDFModule's file checks and open calls, the document
 * viewer, and its bookmark and contents screens. Each test launches the app, takes the module from
 * the React context and creates the SIS_Cambodia folder under external storage, where record files
 * live as id.pdf. After an open call the test reads the next started intent and builds that
 * activity, so one screen's output becomes the next screen's input. Download tests poll the
 * callback list while idling the main looper.
 */
package evrero.sismobie.cambodia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import evrero.sismobie.cambodia.pdf.ActivityBookmarks;
import evrero.sismobie.cambodia.pdf.ActivityDocumentViewer;
import evrero.sismobie.cambodia.pdf.ActivityTableOfContents;
import evrero.sismobie.cambodia.pdf.BookmarkItem;
import evrero.sismobie.cambodia.pdf.BookmarkStore;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {
  private MuPDFModule module;
  private File root;
  private final List<Object> results = new ArrayList<>();
  private final Callback callback = args -> results.add(args[0]);

  @Before
  public void launch() throws Exception {
    module = Start.launch().getReactHost().getReactInstanceManager().getCurrentReactContext().getNativeModule(MuPDFModule.class);
    // Records are looked up as id.pdf in this folder, so it must exist before any test writes one.
    root = new File(Environment.getExternalStorageDirectory(), "SIS_Cambodia");
    root.mkdirs();
  }

  /** A three-page PDF whose outline has "Intro" on page 0 and "Details" on page 2. */
  private File makePdf(File file) throws Exception {
    try (PDDocument document = new PDDocument()) {
      PDDocumentOutline outline = new PDDocumentOutline();
      for (int i = 0; i < 3; i++) {
        document.addPage(new PDPage());
      }
      for (String[] entry : new String[][] {{"Intro", "0"}, {"Details", "2"}}) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(entry[0]);
        item.setDestination(document.getPage(Integer.parseInt(entry[1])));
        outline.addLast(item);
      }
      document.getDocumentCatalog().setDocumentOutline(outline);
      document.save(file);
    }
    return file;
  }

  private Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * Fails fast if the intent targets another activity, then runs create, start and resume so the
   * activity's views exist.
   */
  private <T extends Activity> T open(Class<T> activityClass, Intent intent) {
    assertEquals(activityClass.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(activityClass, intent).setup().get();
  }

  @Test
  public void recordFilesExistAndAreDeletedInsideTheFolderOnly() throws Exception {
    Files.write(new File(root, "r1.pdf").toPath(), new byte[] {1});
    File outside = new File(root.getParentFile(), "escape.pdf");
    Files.write(outside.toPath(), new byte[] {1});

    module.isExistFile("r1", callback);
    module.deleteFile("r1");
    module.isExistFile("r1", callback);
    module.isExistFile("../escape", callback);
    module.deleteFile("../escape");

    // The three answers are: r1 exists, r1 is gone after deleteFile, and ../escape reports false
    // although the file exists one level up; deleting it leaves it in place.
    assertEquals(List.of(true, false, false), results);
    assertTrue(outside.exists());
  }

  @Test
  public void openPdfStartsTheViewerWithItsExtras() {
    // Passing false turns the viewer controls off, and the path and id pass through unchanged as
    // extras.
    module.openPDF("/data/doc.pdf", "Report", "r7", false);

    Intent intent = nextStarted();
    assertEquals(ActivityDocumentViewer.class.getName(), intent.getComponent().getClassName());
    assertEquals("/data/doc.pdf", intent.getStringExtra("path"));
    assertEquals("r7", intent.getStringExtra("id"));
    assertFalse(intent.getBooleanExtra("controls", true));
  }

  @Test
  public void openPdfOnlineUsesALocalCopy() throws Exception {
    File local = makePdf(new File(root, "local.pdf"));

    // The callback gets the local file's absolute path and the viewer opens it, so the URL plays
    // no part in the result.
    module.openPDFOnline(local.getPath(), "http://127.0.0.1:9/unused.pdf", "Local", "r2", true, callback);

    assertEquals(List.of(local.getAbsolutePath()), results);
    assertEquals(local.getAbsolutePath(), nextStarted().getStringExtra("path"));
  }

  @Test
  public void openPdfOnlineDownloadsToTheRecordOrACacheFile() throws Exception {
    byte[] pdf = Files.readAllBytes(makePdf(File.createTempFile("served", ".pdf")).toPath());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/doc.pdf", exchange -> {
      exchange.sendResponseHeaders(200, pdf.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(pdf);
      }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf";
      // With record id r3 the download is stored as r3.pdf in the folder; the second call has no
      // id, so its file lands in the cache directory instead.
      module.openPDFOnline(null, url, "Online", "r3", false, callback);
      // Waits for the first answer, because the viewer's start is only checked after it arrives.
      awaitCallbacks(1);
      assertEquals(results.get(0), nextStarted().getStringExtra("path"));
      module.openPDFOnline(null, url, "Online", null, false, callback);
      awaitCallbacks(2);
    } finally {
      server.stop(0);
    }

    File record = new File(root, "r3.pdf");
    assertEquals(record.getAbsolutePath(), results.get(0));
    assertArrayEquals(pdf, Files.readAllBytes(record.toPath()));
    File cached = new File((String) results.get(1));
    assertEquals(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath(), cached.getParent());
    assertArrayEquals(pdf, Files.readAllBytes(cached.toPath()));
  }

  @Test
  public void failedDownloadCallsBackEmpty() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.start();
    try {
      // The server has no handler for this path, so the download fails; the module must then call
      // back with an empty string and start no viewer.
      module.openPDFOnline(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.pdf", "Gone", "r4", false, callback);
      awaitCallbacks(1);
    } finally {
      server.stop(0);
    }

    assertEquals(List.of(""), results);
    assertNull(nextStarted());
  }

  private void awaitCallbacks(int count) throws InterruptedException {
    // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round so
    // posted work and callbacks get to run.
    for (int i = 0; i < 500 && results.size() < count; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(count, results.size());
  }

  @Test
  public void openPdfWithRecordIdOpensOnlyAStoredRecord() throws Exception {
    File record = makePdf(new File(root, "r5.pdf"));

    // No r6.pdf exists, so nothing opens; the stored r5 opens with controls on.
    module.openPDFWithRecordId("Missing", "r6");
    assertNull(nextStarted());
    module.openPDFWithRecordId("Stored", "r5");

    Intent intent = nextStarted();
    assertEquals(record.getAbsolutePath(), intent.getStringExtra("path"));
    assertTrue(intent.getBooleanExtra("controls", false));
  }

  @Test
  public void viewerWithAnIdBookmarksAndJumps() throws Exception {
    module.openPDF(makePdf(new File(root, "r8.pdf")).getPath(), "Report", "r8", true);
    ActivityDocumentViewer viewer = open(ActivityDocumentViewer.class, nextStarted());
    TextView title = viewer.findViewById(R.id.title);
    ImageView bookmark = viewer.findViewById(R.id.bookmark);
    // The title shows the current page counting from one, over the page count: index 0 of 3 pages
    // reads 1/3.
    assertEquals("1/3", title.getText().toString());

    // The first tap on a page without a bookmark opens a dialog for its title; saving stores it
    // for page 0 under record r8 and swaps in the filled icon.
    bookmark.performClick();
    View input = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    ((EditText) input.findViewById(R.id.input)).setText("Cover");
    input.findViewById(R.id.save).performClick();
    assertEquals("Cover", BookmarkStore.loadBookmarks(viewer, "r8").get("0").title);
    assertEquals(R.drawable.ic_doc_bookmark_fill, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

    // A second tap on the same page removes the bookmark without a dialog and restores the plain
    // icon.
    bookmark.performClick();
    assertTrue(BookmarkStore.loadBookmarks(viewer, "r8").isEmpty());
    assertEquals(R.drawable.ic_doc_bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

    // The bookmark list is started for a result and carries the record id; the menu starts the
    // table of contents.
    viewer.findViewById(R.id.bookmark_list).performClick();
    ShadowActivity.IntentForResult bookmarks = shadowOf(viewer).getNextStartedActivityForResult();
    assertEquals(777, bookmarks.requestCode);
    assertEquals("r8", bookmarks.intent.getStringExtra("id"));
    viewer.findViewById(R.id.menu).performClick();
    assertEquals(ActivityTableOfContents.class.getName(), shadowOf(viewer).getNextStartedActivityForResult().intent.getComponent().getClassName());

    // A result of page 2 moves the viewer to the third page, which reads 3/3 since the title
    // counts from one.
    shadowOf(viewer).receiveResult(bookmarks.intent, Activity.RESULT_OK, new Intent().putExtra("page", 2));
    assertEquals("3/3", title.getText().toString());
  }

  @Test
  public void viewerWithoutAnIdShowsTheWebView() {
    // Without a record id the viewer uses a WebView: a PDF URL is wrapped in an iframe page whose
    // frame source carries the URL as a url= parameter.
    module.openDemo("https://example.org/guide.pdf");
    ActivityDocumentViewer viewer = open(ActivityDocumentViewer.class, nextStarted());
    WebView webView = viewer.findViewById(R.id.webView);
    View loading = viewer.findViewById(R.id.loading);

    assertEquals(View.VISIBLE, webView.getVisibility());
    assertTrue(shadowOf(webView).getLastLoadData().data.contains("<iframe"));
    assertTrue(shadowOf(webView).getLastLoadData().data.contains("url=https://example.org/guide.pdf"));
    // The loading view follows the client callbacks: it is shown when a page starts and hidden
    // when it finishes.
    shadowOf(webView).getWebViewClient().onPageStarted(webView, "about:blank", null);
    assertEquals(View.VISIBLE, loading.getVisibility());
    shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
    assertEquals(View.GONE, loading.getVisibility());

    // This URL is loaded as it stands instead of being wrapped, so the viewer tells the two kinds
    // apart by the URL.
    module.openDemo("http://localhost:8080/demo");
    WebView other = open(ActivityDocumentViewer.class, nextStarted()).findViewById(R.id.webView);
    assertEquals("http://localhost:8080/demo", shadowOf(other).getLastLoadedUrl());
  }

  @Test
  public void bookmarksListInPageOrderAndReturnTheTappedPage() throws Exception {
    // Bookmarks are saved out of order, page 2 before page 0, to show that the list sorts them by
    // page.
    for (String[] entry : new String[][] {{"2", "Later"}, {"0", "First"}}) {
      BookmarkItem item = new BookmarkItem();
      item.index = Integer.parseInt(entry[0]);
      item.title = entry[1];
      BookmarkStore.saveBookmark(RuntimeEnvironment.getApplication(), "r9", item);
    }
    module.openPDF(makePdf(new File(root, "r9.pdf")).getPath(), "", "r9", true);
    ActivityDocumentViewer viewer = open(ActivityDocumentViewer.class, nextStarted());
    viewer.findViewById(R.id.bookmark_list).performClick();

    ActivityBookmarks screen = open(ActivityBookmarks.class, shadowOf(viewer).getNextStartedActivityForResult().intent);

    // Bookmark rows count pages from one: index 0 reads 1 - First and index 2 reads 3 - Later.
    assertEquals(List.of("1 - First", "3 - Later"), rows(screen));
    assertPicks(screen, 1, 2);
  }

  @Test
  public void contentsListTheOutlineAndReturnTheTappedPage() throws Exception {
    module.openPDF(makePdf(new File(root, "r10.pdf")).getPath(), "", "r10", true);
    ActivityDocumentViewer viewer = open(ActivityDocumentViewer.class, nextStarted());
    viewer.findViewById(R.id.menu).performClick();

    ActivityTableOfContents screen = open(ActivityTableOfContents.class, shadowOf(viewer).getNextStartedActivityForResult().intent);

    // Unlike bookmark rows, contents rows show the zero-based page index taken from the outline.
    assertEquals(List.of("0 - Intro", "2 - Details"), rows(screen));
    assertPicks(screen, 1, 2);
  }

  /**
   * Builds each row from the adapter with no recycled view and reads its text, so the result shows
   * what the adapter would draw.
   */
  private static List<String> rows(Activity screen) {
    ListView list = screen.findViewById(R.id.listView);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.text);
      rows.add(row.getText().toString());
    }
    return rows;
  }

  /**
   * Taps the row at the given position; the screen must set RESULT_OK with that row's page in the
   * page extra and finish. In both callers, position 1 gives page 2.
   */
  private static void assertPicks(Activity screen, int position, int page) {
    ListView list = screen.findViewById(R.id.listView);
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertEquals(page, shadowOf(screen).getResultIntent().getIntExtra("page", -1));
    assertTrue(screen.isFinishing());
  }
}
