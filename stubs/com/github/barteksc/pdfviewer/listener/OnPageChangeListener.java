package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the page callback of the android-pdf-viewer library: page is 0-based.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
