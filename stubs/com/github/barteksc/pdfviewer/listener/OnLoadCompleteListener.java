package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the load callback of the android-pdf-viewer library: told the page count once a
 * document is open.
 */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
