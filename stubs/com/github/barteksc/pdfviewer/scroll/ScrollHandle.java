package com.github.barteksc.pdfviewer.scroll;

/**
 * Stand-in for the scroll handle type of the android-pdf-viewer library. The viewers only hand
 * one to PDFView.Configurator.scrollHandle.
 */
public interface ScrollHandle {
}
