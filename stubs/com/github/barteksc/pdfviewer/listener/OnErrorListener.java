package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the error callback of the android-pdf-viewer library: told why a document could
 * not be opened.
 */
public interface OnErrorListener {

    void onError(Throwable t);
}
