/*
 * Opens and draws the document synchronously: load() closes any previous document, reads the file
 * or content URI with PDFBox, renders every page to a bitmap in the vertical list before
 * returning, and only then posts the callbacks. The android-pdf-viewer library instead decodes in
 * a background task and renders page parts on demand.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF view of the android-pdf-viewer library, whose native renderer is not
 * rebuilt. It opens the document with PDFBox and shows every page as an image, top to bottom, in a
 * plain ScrollView. Its listeners hear on the main thread: the page count once the document is
 * open, then the page in view (at first the default page, later whenever scrolling changes it),
 * or the failure. A wrong or missing password fails with "Password required or incorrect
 * password.". The document stays open until the next load or until the view is detached.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    /**
     * Page image width while the view has not been measured yet.
     */
    private static final int DEFAULT_WIDTH = 1080;

    private final ScrollView scrollView;
    private final LinearLayout pagesLayout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PDDocument document;
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                updateCurrentPage();
            }
        };
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    /**
     * Null while no document is open.
     */
    public PdfDocument.Meta getDocumentMeta() {
        // The Meta here is built without reading anything from the document, whereas the library
        // fills in title, author and the other fields from the open document.
        return document == null ? null : new PdfDocument.Meta();
    }

    /**
     * The outline of the open document; an empty list when there is none.
     */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        if (document != null) {
            PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
            if (outline != null) {
                addBookmarks(outline, bookmarks);
            }
        }
        return bookmarks;
    }

    private void addBookmarks(PDOutlineNode node, List<PdfDocument.Bookmark> into) {
        for (PDOutlineItem item : node.children()) {
            long pageIdx = -1;
            try {
                PDPage page = item.findDestinationPage(document);
                if (page != null) {
                    pageIdx = document.getPages().indexOf(page);
                }
            } catch (IOException e) {
                Log.w(TAG, "bookmark without a page: " + item.getTitle());
            }
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark(item.getTitle(), pageIdx);
            addBookmarks(item, bookmark.getChildren());
            into.add(bookmark);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeDocument();
        super.onDetachedFromWindow();
    }

    private void closeDocument() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e);
            }
            document = null;
        }
    }

    /**
     * Drops the previous document and its pages, then opens and draws the new one. The listeners
     * are called afterwards through the main looper.
     */
    private void load(final Configurator configurator) {
        closeDocument();
        pagesLayout.removeAllViews();
        pageCount = 0;
        currentPage = 0;
        onPageChangeListener = configurator.onPageChangeListener;
        try {
            String password = configurator.password == null ? "" : configurator.password;
            final PDDocument opened = configurator.file != null
                    ? Loader.loadPDF(configurator.file, password)
                    : Loader.loadPDF(readAll(configurator.uri), password);
            document = opened;
            pageCount = opened.getNumberOfPages();
            showPages(opened);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (document != opened) {
                        return;
                    }
                    if (configurator.onLoadCompleteListener != null) {
                        configurator.onLoadCompleteListener.loadComplete(pageCount);
                    }
                    currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
                    jumpTo(currentPage);
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageChanged(currentPage, pageCount);
                    }
                }
            });
        } catch (InvalidPasswordException e) {
            fail(configurator, new IOException("Password required or incorrect password.", e));
        } catch (Exception e) {
            closeDocument();
            pagesLayout.removeAllViews();
            fail(configurator, e.getMessage() != null ? e : new IOException(e.toString(), e));
        }
    }

    private void fail(final Configurator configurator, final Throwable t) {
        Log.e(TAG, "load failed: " + t.getMessage());
        if (configurator.onErrorListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                configurator.onErrorListener.onError(t);
            }
        });
    }

    private byte[] readAll(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[10240];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Renders each page at the view width and adds it as an ImageView.
     */
    private void showPages(PDDocument opened) throws IOException {
        // Each page is drawn once at this width and kept as a full bitmap, so there is no pinch or
        // double-tap zoom as the library offers. A view not yet measured uses DEFAULT_WIDTH.
        int width = getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
        PDFRenderer renderer = new PDFRenderer(opened);
        for (int i = 0; i < pageCount; i++) {
            PDPage page = opened.getPage(i);
            PDRectangle box = page.getCropBox();
            float pageWidth = page.getRotation() % 180 == 0 ? box.getWidth() : box.getHeight();
            java.awt.image.BufferedImage image = renderer.renderImage(i, width / pageWidth, ImageType.RGB);
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            ImageView pageView = new ImageView(getContext());
            pageView.setAdjustViewBounds(true);
            pageView.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
            pagesLayout.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Scrolls to the top of a page, once the pages are laid out.
     */
    private void jumpTo(int page) {
        final View pageView = pagesLayout.getChildAt(page);
        if (pageView == null) {
            return;
        }
        if (pageView.getHeight() > 0) {
            scrollView.scrollTo(0, pageView.getTop());
            return;
        }
        pagesLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                pagesLayout.removeOnLayoutChangeListener(this);
                scrollView.scrollTo(0, pageView.getTop());
            }
        });
    }

    /**
     * The page in view is the last one whose top is above the middle of the viewport.
     */
    private void updateCurrentPage() {
        if (pageCount == 0) {
            return;
        }
        int middle = scrollView.getScrollY() + scrollView.getHeight() / 2;
        int page = 0;
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            if (pagesLayout.getChildAt(i).getTop() <= middle) {
                page = i;
            }
        }
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    /**
     * Collects the settings of one load. Swiping is the scroll view's own, pages always run top to
     * bottom and PDFBox draws annotations, so those three settings change nothing.
     */
    public class Configurator {

        private final File file;
        private final Uri uri;
        private int defaultPage = 0;
        private String password;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * The handle is ignored here, whereas the library attaches it to the view to show a
         * draggable page indicator beside the pages.
         */
        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
