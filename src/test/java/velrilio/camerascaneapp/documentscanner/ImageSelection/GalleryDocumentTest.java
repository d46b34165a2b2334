/*
 * Follows a Document Scanner run from the dashboard, through the gallery picker, into the editor.
 * The test selects and deselects images through the grid, the selected strip and the clear button,
 * and checks the count label and the empty state. It leaves the album and re-enters it to check
 * that the grid has only one spacing decoration. Done writes the pages to storage and opens the
 * editor. The pages must match the gallery photos byte for byte and in pick order.
 */
package velrilio.camerascaneapp.documentscanner.ImageSelection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import velrilio.camerascaneapp.documentscanner.Activity.DocumentScannerActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

/** Document Scanner, gallery: albums, picking, the strip, clearing, Done into the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryDocumentTest {

    @Test
    public void threeGalleryImagesBecomeADocumentInTheEditor() throws Exception {
        // The returned paths are in the order the grid shows them; the byte comparison at the end
        // relies on that order.
        List<String> photos = fillGallery();
        click(dashboard(), R.id.ll_document_scanner);
        DocumentScannerActivity scanner = open(DocumentScannerActivity.class);
        click(scanner, R.id.rl_add_file);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.ll_file).getVisibility());
        click(scanner, R.id.iv_gallery);
        ImageSelectionActivity gallery = open(ImageSelectionActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.album_recycler);
        RecyclerView images = gallery.findViewById(R.id.image_recycler);
        RecyclerView strip = gallery.findViewById(R.id.selected_images_recycler);
        TextView count = gallery.findViewById(R.id.select_count);
        // The gallery holds two albums, and the first one is Camera.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) row(albums, 0).findViewById(R.id.album_name)).getText().toString());

        // pick all three, take one back through the strip, then clear the selection
        row(albums, 0).performClick();
        for (int i = 0; i < 3; i++) {
            row(images, i).performClick();
        }
        // The count label reads "<n> Selected".
        assertEquals("3 Selected", count.getText().toString());
        assertEquals(3, strip.getAdapter().getItemCount());
        // Tapping an entry in the strip removes it from the selection, so three becomes two.
        row(strip, 1).performClick();
        assertEquals("2 Selected", count.getText().toString());
        // Clearing empties the strip, shows the empty hint and hides the top bar.
        click(gallery, R.id.gallery_delete_all);
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.top_rl).getVisibility());

        // back to the albums and in again: the grid keeps its one spacing
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        row(albums, 0).performClick();
        // Opening the album a second time must not add a second spacing decoration to the grid.
        assertEquals(1, images.getItemDecorationCount());
        for (int i = 0; i < 3; i++) {
            row(images, i).performClick();
        }
        click(gallery, R.id.gallery_done);

        // The editor is opened with the new record's id under "editid", and that id equals
        // Info_Constant.Rec_id.
        Intent editor = startedLater(Info_EditDocument.class);
        long id = editor.getLongExtra("editid", -1);
        assertEquals(Info_Constant.Rec_id, id);
        Fill_DBAdapter db = new Fill_DBAdapter(gallery);
        db.open();
        Info_DocumentDetail row = db.getDocumentDetail(id);
        db.close();
        assertEquals(3, row.pageCount);
        // Pages are stored under filesDir + RecentPath + id as Page_0.png, Page_1.png and
        // Page_2.png, each an exact copy of its source photo.
        File pages = new File(gallery.getFilesDir() + Info_Constant.RecentPath + id);
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(Files.readAllBytes(new File(photos.get(i)).toPath()),
                    Files.readAllBytes(new File(pages, "Page_" + i + ".png").toPath()));
        }
        editAndSave(editor, 3, false);
    }
}
