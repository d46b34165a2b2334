package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Stand-in for the default scroll handle of the android-pdf-viewer library. The stand-in PDFView
 * scrolls its pages in a plain ScrollView, so this handle draws nothing.
 */
public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
