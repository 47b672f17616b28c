package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF view's page-change listener.
 */
public interface OnPageChangeListener {
  void onPageChanged(int page, int pageCount);
}
