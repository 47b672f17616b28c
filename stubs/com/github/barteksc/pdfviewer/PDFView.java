package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a renderer's PDF view. It reads the file with PDFBox for the page count and the
 * outline's top-level entries, keeps the current page and calls the load and page-change
 * listeners. It draws no pages; the display settings are kept as given and change nothing else.
 */
public class PDFView extends View {
  private final Map<String, Object> displaySettings = new HashMap<>();
  private List<PdfDocument.Bookmark> tableOfContents = new ArrayList<>();
  private int currentPage;
  private int pageCount;
  private OnPageChangeListener onPageChange;

  public PDFView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void V() {
    displaySettings.put("V", true);
  }

  public void b0(boolean value) {
    displaySettings.put("b0", value);
  }

  public void t(boolean value) {
    displaySettings.put("t", value);
  }

  public void q(boolean value) {
    displaySettings.put("q", value);
  }

  public void w(int value) {
    displaySettings.put("w", value);
  }

  public Configurator fromFile(File file) {
    return new Configurator(file);
  }

  /**
   * Jumps to a zero-based page.
   */
  public void jumpTo(int page) {
    // Any number is kept as given; the library's jumpTo clamps it to a valid page.
    currentPage = page;
    if (onPageChange != null) {
      onPageChange.onPageChanged(page, pageCount);
    }
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public List<PdfDocument.Bookmark> getTableOfContents() {
    return tableOfContents;
  }

  /**
   * This loads at once on the calling thread with PDFBox and renders nothing; the library's view
   * decodes in the background with Pdfium, draws pages and calls its listeners afterwards.
   */
  private void loadDocument(Configurator configurator) {
    List<PdfDocument.Bookmark> entries = new ArrayList<>();
    try (PDDocument document = Loader.loadPDF(configurator.file, configurator.password == null ? "" : configurator.password)) {
      pageCount = document.getNumberOfPages();
      PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
      if (outline != null) {
        // Only top-level entries are read, each with no children; the library's bookmarks carry
        // nested children.
        for (PDOutlineItem item : outline.children()) {
          PDPage page = item.findDestinationPage(document);
          entries.add(new PdfDocument.Bookmark(page == null ? -1 : document.getPages().indexOf(page), item.getTitle()));
        }
      }
    } catch (IOException e) {
      // A failure is only logged and no listener is called; the library's view can report it to an
      // error listener.
      Log.e("PDFView", "Cannot load " + configurator.file, e);
      return;
    }
    tableOfContents = entries;
    onPageChange = configurator.onPageChange;
    if (configurator.onLoad != null) {
      configurator.onLoad.loadComplete(pageCount);
    }
    jumpTo(0);
  }

  public class Configurator {
    private final File file;
    private String password;
    private OnLoadCompleteListener onLoad;
    private OnPageChangeListener onPageChange;

    private Configurator(File file) {
      this.file = file;
    }

    public Configurator a(boolean value) {
      displaySettings.put("a", value);
      return this;
    }

    public Configurator g(boolean value) {
      displaySettings.put("g", value);
      return this;
    }

    public Configurator f(int value) {
      displaySettings.put("f", value);
      return this;
    }

    public Configurator onLoad(OnLoadCompleteListener listener) {
      onLoad = listener;
      return this;
    }

    public Configurator onPageChange(OnPageChangeListener listener) {
      onPageChange = listener;
      return this;
    }

    public Configurator password(String password) {
      this.password = password;
      return this;
    }

    public void load() {
      loadDocument(this);
    }
  }
}
