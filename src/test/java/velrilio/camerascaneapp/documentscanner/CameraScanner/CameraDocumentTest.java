/*
 * Drives the document flow from the dashboard into the camera screen, granting the camera
 * permission and capturing three photos. The first photo goes through the crop screen, and one
 * photo is then deleted from the strip. Done must carry the two remaining pages into the editor
 * under a new Recent folder, in order and with the crop applied. The capture and save steps come
 * from ScanSteps and share its state between calls.
 */
package velrilio.camerascaneapp.documentscanner.CameraScanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import velrilio.camerascaneapp.documentscanner.Activity.DocumentScannerActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.R;

/** Document Scanner, camera: permission, captures through the crop screen, the strip, Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraDocumentTest {

    @Test
    public void twoCapturesBecomeADocumentInTheEditor() throws Exception {
        click(dashboard(), R.id.ll_document_scanner);
        DocumentScannerActivity scanner = open(DocumentScannerActivity.class);
        click(scanner, R.id.rl_add_file);
        click(scanner, R.id.iv_camera);
        Info_CameraImageSelectionActivity camera = Robolectric.buildActivity(Info_CameraImageSelectionActivity.class,
                started(Info_CameraImageSelectionActivity.class)).setup().get();

        // the screen asks for the camera first; the user allows it
        assertEquals(100, shadowOf(camera).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        shadowOf(camera.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting is done in two steps: the shadow application gets the permission, then the
        // result callback is called by hand with the same code 100.
        camera.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Only this first capture goes through crop; the decoded file must come out 120 by 160
        // pixels.
        String first = capture(camera, Color.RED, true);
        Bitmap cropped = BitmapFactory.decodeFile(first);
        assertEquals(120, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        RecyclerView strip = camera.findViewById(R.id.album_recycler);
        // One photo gives two strip items: the photo and the add tile after it.
        assertEquals(2, strip.getAdapter().getItemCount());

        // the add tile takes the next photos; the second one is deleted again
        row(strip, 1).performClick();
        capture(camera, Color.GREEN, false);
        row(strip, 2).performClick();
        String third = capture(camera, Color.BLUE, false);
        // Three photos plus the add tile make four items.
        assertEquals(4, strip.getAdapter().getItemCount());
        // The second photo, the green one, is removed through its select icon and the delete
        // confirmation, which leaves the red and blue photos.
        row(strip, 1).findViewById(R.id.iv_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(3, strip.getAdapter().getItemCount());

        click(camera, R.id.gallery_done);
        Intent editor = startedLater(Info_EditDocument.class);
        // The pages folder is files plus Info_Constant.RecentPath plus the editid extra; -1 as the
        // default would point at a folder with no pages.
        File pages = new File(camera.getFilesDir() + Info_Constant.RecentPath + editor.getLongExtra("editid", -1));
        assertEquals(2, pages.list().length);
        // Page 0 keeps the cropped width of 120, and page 1 must have the byte length of the blue
        // capture, so the deleted photo left no gap in the numbering.
        assertEquals(120, BitmapFactory.decodeFile(pages + "/Page_0.png").getWidth());
        assertEquals(new File(third).length(), new File(pages, "Page_1.png").length());
        editAndSave(editor, 2, false);
    }
}
