package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the document types of pdfium-android (a native library). The viewers use only its
 * Meta and Bookmark types, which the stand-in PDFView fills from PDFBox.
 */
public class PdfDocument {

    /**
     * Document information. The viewers fetch it but read nothing from it.
     */
    public static class Meta {
    }

    /**
     * One outline entry: its title, the 0-based index of the page it points at, and its children.
     */
    public static class Bookmark {

        private final String title;
        private final long pageIdx;
        private final List<Bookmark> children = new ArrayList<>();

        public Bookmark(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public List<Bookmark> getChildren() {
            return children;
        }
    }
}
