/*
 * Runs the ID card camera flow: with the permission already granted, two captures fill the front
 * and back slots. The strip then holds exactly those two photos and no add tile. Done opens the
 * editor, and the edited card is saved under a name and must then appear in the ID card list.
 */
package velrilio.camerascaneapp.documentscanner.CameraScanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.Manifest;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import velrilio.camerascaneapp.documentscanner.Activity.IDScannerScannerActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.R;

/** ID Card Scanner, camera: front and back, no third tile, Done into the editor and ID-Cards/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDCardCameraTest {

    @Test
    public void twoCapturesBecomeATwoPageIdCard() throws Exception {
        click(dashboard(), R.id.ll_id_card);
        IDScannerScannerActivity scanner = open(IDScannerScannerActivity.class);
        // The permission is granted before the camera opens, so no permission request has to be
        // answered in this flow.
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(scanner, R.id.rl_add_file);
        click(scanner, R.id.iv_camera);
        Info_CameraImageSelectionActivity camera = Robolectric.buildActivity(Info_CameraImageSelectionActivity.class,
                started(Info_CameraImageSelectionActivity.class)).setup().get();
        capture(camera, Color.RED, false);
        RecyclerView strip = camera.findViewById(R.id.album_recycler);
        row(strip, 1).performClick();
        capture(camera, Color.BLUE, false);
        // both sides taken: the add tile is gone
        assertEquals(2, strip.getAdapter().getItemCount());
        // The test expects view type 0 at position 1, where the add tile sat after the first
        // capture.
        assertEquals(0, strip.getAdapter().getItemViewType(1));

        click(camera, R.id.gallery_done);
        // Done is followed by editing two pages in the ID card mode, saving as "Front and back"
        // and checking that the card is listed under that name.
        idCardListed(save(editAndSave(startedLater(Info_EditDocument.class), 2, true), "Front and back", true), "Front and back");
    }
}
