/*
 * Tests the screen that shows one image and how it handles a folder. A file path shows the image
 * with a title and share and back buttons. A folder path makes the screen forward to the image
 * grid, which is then opened with that forwarded intent and checked for names, thumbnails, row tap
 * and row menu. Rows are found by their displayed name, not by position.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.assertGrantedUri;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.files;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.idle;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.next;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.page;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.sent;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.text;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * The image screens: ShareImageActivity as the QR and Images rows open it, and the folder grid
 * DisplayImageActivity it hands a folder to.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    @Test
    public void imageShowsWithItsTitleBackAndShare() throws Exception {
        // The image used here is a black QR file made by AppFiles.
        File qr = AppFiles.qr(AppFiles.QR, Color.BLACK);
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("path", qr.getAbsolutePath())).setup().get();
        // Without a Title extra the header shows the file's own name.
        assertEquals(qr.getName(), text(activity.getWindow().getDecorView(), R.id.tv_title));
        AppFiles.waitForImage((ImageView) activity.findViewById(R.id.iv_image));
        activity.findViewById(R.id.iv_share).performClick();
        Intent share = next();
        // sent() reaches the send intent inside the share intent; it must be ACTION_SEND typed
        // image/jpeg.
        assertEquals(Intent.ACTION_SEND, sent(share).getAction());
        assertEquals("image/jpeg", sent(share).getType());
        // The stream Uri must be granted for this exact file with the image/jpeg type, as
        // assertGrantedUri checks.
        assertGrantedUri(share, (Uri) sent(share).getParcelableExtra(Intent.EXTRA_STREAM), qr, "image/jpeg");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // A Title extra replaces the file name in the header.
        activity = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("path", qr.getAbsolutePath()).putExtra("Title", "Ticket")).setup().get();
        assertEquals("Ticket", text(activity.getWindow().getDecorView(), R.id.tv_title));
        // With no path extra at all, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ShareImageActivity.class).setup().get().isFinishing());
    }

    @Test
    public void folderOpensItsImageGridWithTheRowMenu() throws Exception {
        // Two pages, yellow and cyan, are saved under the name Receipts; the test expects them as
        // images in the folder below.
        AppFiles.save(false, null, "Receipts", true, page("d", Color.YELLOW), page("e", Color.CYAN));
        File folder = new File(files(), "PDFCREATE/Doc-Scanner/Receipts");
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("path", folder.getAbsolutePath()).putExtra("Title", "Receipts")).setup().get();
        // Given a folder path, the share screen finishes at once and passes the folder on; the
        // next started intent is expected to target the grid.
        assertTrue(share.isFinishing());
        Intent grid = next();
        assertEquals(DisplayImageActivity.class.getName(), grid.getComponent().getClassName());

        // The grid is built from the forwarded intent itself, so the path and title must travel
        // through it unchanged.
        DisplayImageActivity activity = Robolectric.buildActivity(DisplayImageActivity.class, grid).setup().get();
        idle();
        assertEquals("Receipts", text(activity.getWindow().getDecorView(), R.id.iv_title));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The grid lays out three columns.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        HashSet<String> names = new HashSet<>();
        // Only attached children are read, which is enough here because both images fit on screen.
        // Each thumbnail is awaited because it loads after binding.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.docname));
            AppFiles.waitForImage((ImageView) list.getChildAt(i).findViewById(R.id.thumbnail));
        }
        // Images are named after the folder plus a zero-based index, so two pages give
        // Receipts0.jpg and Receipts1.jpg; a set is used so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Receipts0.jpg", "Receipts1.jpg")), names);

        File image = new File(folder, "Receipts0.jpg");
        // Tapping a row must send an intent whose stream is a granted Uri for that exact image.
        row(list, image.getName()).performClick();
        Intent tapped = next();
        assertGrantedUri(tapped, (Uri) sent(tapped).getParcelableExtra(Intent.EXTRA_STREAM), image, "image/jpeg");
        // The row lookup is passed in as a lambda so checkRowMenu can find rows again by name
        // after the menu changes the list.
        AppFiles.checkRowMenu(activity, name -> row(list, name), image, "image/jpeg", "Receipts1", "Page");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static View row(RecyclerView list, String name) {
        // Pending work is run first so that a rename or delete has reached the list before it is
        // searched.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.docname))) {
                return list.getChildAt(i);
            }
        }
        // No match gives null, and the caller's next call on it then fails the test.
        return null;
    }
}
