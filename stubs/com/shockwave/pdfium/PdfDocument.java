package com.shockwave.pdfium;

/**
 * Stand-in for a PDF renderer's document: here only its outline entries (bookmarks).
 */
public class PdfDocument {
  public static class Bookmark {
    private final long pageIdx;
    private final String title;

    /**
     * This constructor is public and the bookmark has no children; the library's bookmarks also
     * list children.
     */
    public Bookmark(long pageIdx, String title) {
      this.pageIdx = pageIdx;
      this.title = title;
    }

    /** The zero-based page index. */
    public long getPageIdx() {
      return pageIdx;
    }

    public String getTitle() {
      return title;
    }
  }
}
