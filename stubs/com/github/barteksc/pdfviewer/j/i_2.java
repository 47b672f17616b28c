package com.github.barteksc.pdfviewer.j;

/**
 * Stand-in for the PDF view's load-complete listener (shortened name).
 */
public interface i_2 {
  void a(int pageCount);
}
