/*
 * Checks the ID Card gallery's two-image limit, then the path from Done into the editor and on to
 * a saved, listed card. The album is opened, left and opened again to check that the grid keeps a
 * single spacing decoration. The three taps and the deselect show that the cap counts the current
 * selection, not the taps made so far.
 */
package velrilio.camerascaneapp.documentscanner.ImageSelection;

import static org.junit.Assert.assertEquals;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import velrilio.camerascaneapp.documentscanner.Activity.IDScannerScannerActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.R;

/** ID Card Scanner, gallery: two images at most, deselecting, Done into the editor and ID-Cards/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDCardGalleryTest {

    @Test
    public void twoGalleryImagesBecomeATwoPageIdCard() throws Exception {
        fillGallery();
        click(dashboard(), R.id.ll_id_card);
        IDScannerScannerActivity scanner = open(IDScannerScannerActivity.class);
        click(scanner, R.id.rl_add_file);
        click(scanner, R.id.iv_gallery);
        IDCardImageSelectionActivity gallery = open(IDCardImageSelectionActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.album_recycler);
        RecyclerView images = gallery.findViewById(R.id.image_recycler);
        TextView count = gallery.findViewById(R.id.select_count);
        row(albums, 0).performClick();
        // Leaving the album and entering it again must still leave exactly one decoration on the
        // grid.
        gallery.onBackPressed();
        row(albums, 0).performClick();
        assertEquals(1, images.getItemDecorationCount());

        // a third image is refused; a selected one is taken back in the grid
        row(images, 0).performClick();
        row(images, 1).performClick();
        // A third tap is refused with a toast, and the count stays at 2.
        row(images, 2).performClick();
        assertEquals("Id Card Select Max 2 Images", ShadowToast.getTextOfLatestToast());
        assertEquals("2 Selected", count.getText().toString());
        // Tapping a selected image in the grid deselects it, so the third image can then be added
        // and the strip again holds 2.
        row(images, 1).performClick();
        assertEquals("1 Selected", count.getText().toString());
        row(images, 2).performClick();
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.selected_images_recycler)).getAdapter().getItemCount());

        click(gallery, R.id.gallery_done);
        // The editor takes 2 pages, the result is saved under the name "Card", and the card must
        // then be listed under that name.
        idCardListed(save(editAndSave(startedLater(Info_EditDocument.class), 2, true), "Card", true), "Card");
    }
}
