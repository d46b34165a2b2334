/*
 * Robolectric tests for the two PDF viewers: PdfActivity, opened with a file path, and
 * PdfViewActivity, opened with a content Uri. setUp writes a two-page red and blue PDF and a
 * one-page green PDF with AppFiles.PASSWORD through AppFiles.save. The tests then read what each
 * screen shows. pages() walks the pdfView hierarchy to the page ImageViews, and middle() reduces
 * each page's centre pixel to a pure colour. The Printing shadow captures the PrintDocumentAdapter
 * a screen hands to PrintManager, so the test can call onLayout and onWrite itself and compare the
 * written bytes with the file.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.assertGrantedUri;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.files;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.idle;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.next;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.page;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.sent;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * The PDF viewers on PDFs saved by the app: PdfActivity from a file list row ("position"),
 * PdfViewActivity for a PDF another app hands in (intent data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerTest {

    private File scan;
    private File secret;

    @Before
    public void setUp() throws Exception {
        // The second argument is the password; null writes an unprotected PDF. The pages are red
        // then blue.
        AppFiles.save(false, null, "Scan1", false, page("a", Color.RED), page("b", Color.BLUE));
        AppFiles.save(false, AppFiles.PASSWORD, "Secret", false, page("c", Color.GREEN));
        // The path AppFiles.save writes a document to, relative to the app's files directory.
        scan = new File(files(), "PDFCREATE/Doc-Scanner/Scan1.pdf");
        secret = new File(files(), "PDFCREATE/Doc-Scanner/Secret.pdf");
    }

    @Test
    public void documentRowOpensPdfTracksPageAndShares() throws Exception {
        // The "position" extra carries an absolute file path, not a list index.
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class,
                new Intent().putExtra("position", scan.getAbsolutePath())).setup().get();
        // Page rendering is posted, so the looper must run before the pages are read.
        idle();
        List<ImageView> pages = pages(activity);
        assertEquals(2, pages.size());
        assertEquals(Color.RED, middle(pages.get(0)));
        assertEquals(Color.BLUE, middle(pages.get(1)));
        // currentPage follows scrolling: scrolling the ScrollView (the grandparent of the page
        // views) to page 2's top moves it from 0 to 1.
        assertEquals(0, (int) activity.currentPage);
        ((ScrollView) pages.get(0).getParent().getParent()).scrollTo(0, pages.get(1).getTop());
        assertEquals(1, (int) activity.currentPage);

        activity.findViewById(R.id.img_share).performClick();
        // The share must carry the PDF type and a Uri for the saved file with read access granted.
        Intent share = next();
        assertEquals("application/pdf", sent(share).getType());
        assertGrantedUri(share, (Uri) sent(share).getParcelableExtra(Intent.EXTRA_STREAM), scan, "application/pdf");
        activity.findViewById(R.id.img_back).performClick();
        // The back icon finishes the viewer.
        assertTrue(activity.isFinishing());

        // A zero-byte file named like a PDF makes the screen show a notification dialog instead of
        // pages.
        File empty = new File(files(), "PDFCREATE/Doc-Scanner/Empty.pdf");
        empty.createNewFile();
        Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("position", empty.getAbsolutePath())).setup();
        assertEquals("This file is empty or file path is not recognized.",
                AppFiles.text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.notification_tv));
    }

    @Test
    public void passwordPdfOpensWithTheRightPasswordOnly() throws Exception {
        // The same wrong-then-right password flow must work both from a path and from a handed-in
        // Uri.
        openWithPassword(Robolectric.buildActivity(PdfActivity.class,
                new Intent().putExtra("position", secret.getAbsolutePath())).setup().get());
        openWithPassword(Robolectric.buildActivity(PdfViewActivity.class, handedIn(secret)).setup().get());
    }

    @Test
    public void pdfHandedInByAnotherAppOpensInPdfViewActivity() throws Exception {
        Intent intent = handedIn(scan);
        List<String> viewers = new ArrayList<>();
        // The manifest must resolve ACTION_VIEW on an application/pdf content Uri to
        // PdfViewActivity.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) {
            viewers.add(info.activityInfo.name);
        }
        assertTrue(viewers.contains(PdfViewActivity.class.getName()));

        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
        idle();
        List<ImageView> pages = pages(activity);
        assertEquals(2, pages.size());
        assertEquals(Color.BLUE, middle(pages.get(1)));
        activity.findViewById(R.id.img_share).performClick();
        // Sharing from PdfViewActivity passes on the very Uri it was given.
        assertEquals(intent.getData(), sent(next()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The host has no print service: this records the adapter a screen hands to PrintManager. */
    @Implements(PrintManager.class)
    public static class Printing {
        /**
         * Static so the test can read it after the click; it is cleared before each print.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            // No print job exists on the host, so null is returned.
            return null;
        }
    }

    @Test
    @Config(shadows = Printing.class)
    public void printHandsTheShownPdfAsItIsToThePrintService() throws Exception {
        Activity[] screens = {
                Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("position", secret.getAbsolutePath())).setup().get(),
                Robolectric.buildActivity(PdfViewActivity.class, handedIn(scan)).setup().get()};
        // a password PDF opened from All Files, printed as it is, and a PDF handed in by Uri
        File[] shown = {secret, scan};
        for (int i = 0; i < 2; i++) {
            // Cleared so an adapter captured for the previous screen cannot satisfy this round.
            Printing.adapter = null;
            screens[i].findViewById(R.id.img_print).performClick();
            PrintDocumentInfo[] info = new PrintDocumentInfo[1];
            // The callback is expected to run before onLayout returns; if it ran later, info[0]
            // would still be null here.
            Printing.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo laidOut, boolean changed) {
                    info[0] = laidOut;
                }
            }, null);
            assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, info[0].getContentType());
            File printed = new File(files(), "printed.pdf");
            PageRange[][] written = new PageRange[1][];
            // printed.pdf is truncated on each round, so the second screen's output does not mix
            // with the first.
            try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(printed,
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
                Printing.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                written[0] = pages;
                            }
                        });
            }
            assertTrue(Arrays.equals(new PageRange[]{PageRange.ALL_PAGES}, written[0]));
            // The print output must equal the file byte for byte, so the password PDF is printed
            // still encrypted.
            assertArrayEquals(Files.readAllBytes(shown[i].toPath()), Files.readAllBytes(printed.toPath()));
        }
    }

    /** A wrong password is refused and asked again; the right one shows the green page. */
    private static void openWithPassword(Activity activity) throws Exception {
        idle();
        // The password prompt is a framework dialog fragment under the tag "".
        DialogFragment first = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        ((EditText) first.getDialog().findViewById(R.id.editText)).setText("0000");
        first.getDialog().findViewById(R.id.btn_rename).performClick();
        idle();
        // A wrong password shows a toast, renders no page and opens a new prompt in place of the
        // first.
        assertEquals("incorrect password!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages(activity).size());
        DialogFragment again = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        assertNotSame(first, again);
        ((EditText) again.getDialog().findViewById(R.id.editText)).setText(AppFiles.PASSWORD);
        again.getDialog().findViewById(R.id.btn_rename).performClick();
        idle();
        List<ImageView> pages = pages(activity);
        assertEquals(1, pages.size());
        assertEquals(Color.GREEN, middle(pages.get(0)));
    }

    private static Intent handedIn(File pdf) {
        // The authority must match the FileProvider declared for this package, or no Uri is built.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "velrilio.camerascaneapp.documentscanner.provider", pdf);
        // The read grant lets the viewer open the content Uri.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static List<ImageView> pages(Activity activity) {
        ViewGroup pdfView = activity.findViewById(R.id.pdfView);
        // Pages sit two levels below pdfView, in the first child of its first child; a different
        // layout breaks this walk.
        ViewGroup column = (ViewGroup) ((ViewGroup) pdfView.getChildAt(0)).getChildAt(0);
        List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            pages.add((ImageView) column.getChildAt(i));
        }
        return pages;
    }

    /** The colour in the middle of a page, rounded off the JPEG noise. */
    private static int middle(ImageView page) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Integer division snaps each channel to 0 or 255: 0 to 127 gives 0 and 128 to 255 gives
        // 255. For example, a JPEG red of (250, 3, 6) becomes (255, 0, 0), which is Color.RED.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
    }
}
