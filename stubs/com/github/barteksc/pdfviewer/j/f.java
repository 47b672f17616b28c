package com.github.barteksc.pdfviewer.j;

/**
 * Stand-in for the PDF view's page-change listener (short name of the stand-in's choosing).
 */
public interface f {
  void a(int page, int pageCount);
}
