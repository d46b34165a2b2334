/*
 * Tests the QR scanner against a simulated camera. Codes come from the generator screen and are
 * packed into NV21 preview frames, which are fed to the camera's preview callback. A decoded frame
 * must store one history row and finish the scanner. The result is then passed back to the
 * dashboard, which opens a dialog tagged "" with share, copy and open actions. Other cases cover a
 * frame with no code, plain text with no open action, a cancelled scan, and a bare domain that
 * survives activity recreation.
 */
package velrilio.camerascaneapp.documentscanner.QRScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import velrilio.camerascaneapp.documentscanner.Activity.QRDashboardActivity;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.SQLite.ORM.InfoHistoryORM;
import velrilio.camerascaneapp.documentscanner.Utils.InfoHistory;

/** Scan from the QR dashboard: a code the generator made, seen by the camera, then the result dialog. */
@RunWith(RobolectricTestRunner.class)
public class QRScannerActivityTest {

    /**
     * Registers camera 0 with orientation 90 before each test, so the scanner has a camera to
     * open.
     */
    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void generatedCodeSeenByTheCameraIsStoredAndShownWithShareCopyOpen() throws Exception {
        String url = "https://example.com/qr?id=7";
        Bitmap code = generate(url);
        QRDashboardActivity dashboard = Robolectric.buildActivity(QRDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.ll_scan).performClick();
        // The dashboard starts the scanner for a result with request code 531.
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(531, scan.requestCode);
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan.intent).setup().get();
        // The scanner asks for the CAMERA permission when it starts.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        Camera camera = startPreview(scanner);

        View light = scanner.findViewById(R.id.lightButton);
        // The light button switches the flash between TORCH and OFF.
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        shadowOf(camera).invokePreviewCallback(frame(code, camera));
        // Idling runs what the scan posts to the main thread; after that the scanner must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        List<InfoHistory> rows = new InfoHistoryORM().getAll(scanner);
        assertEquals(1, rows.size());
        // Exactly one history row holds the scanned URL.
        assertEquals(url, rows.get(0).getContext());

        // The scanner's result code and intent are handed back to the dashboard by hand, as the
        // system would do.
        shadowOf(dashboard).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals(url, ((TextView) dialog.findViewById(R.id.txt_link_name)).getText().toString());
        dialog.findViewById(R.id.lv_share).performClick();
        // Share starts a wrapper intent that carries the ACTION_SEND intent in EXTRA_INTENT, with
        // the URL as its text.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        dialog.findViewById(R.id.lv_copy).performClick();
        ClipboardManager clipboard = dashboard.getSystemService(ClipboardManager.class);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.lv_open_link).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        // Open link starts ACTION_VIEW with the URL as its data.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
    }

    @Test
    public void frameWithoutCodeKeepsScanningAndPlainTextHasNoOpenAction() throws Exception {
        QRDashboardActivity dashboard = Robolectric.buildActivity(QRDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.ll_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).getNextStartedActivityForResult();
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan.intent).setup().get();
        Camera camera = startPreview(scanner);
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        shadowOf(camera).invokePreviewCallback(frame(blank, camera));
        shadowOf(Looper.getMainLooper()).idle();
        // A plain white frame holds no code, so the scanner stays open and writes no history.
        assertFalse(scanner.isFinishing());
        assertTrue(new InfoHistoryORM().getAll(scanner).isEmpty());

        // Scanning goes on: the next frame holds a code.
        String text = "it's \"plain\" text";
        shadowOf(camera).invokePreviewCallback(frame(generate(text), camera));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, new InfoHistoryORM().getAll(scanner).get(0).getContext());

        shadowOf(dashboard).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment result = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("");
        // The text is not a link, so the dialog hides its open-link action.
        assertEquals(View.GONE, result.getDialog().findViewById(R.id.lv_open_link).getVisibility());
        result.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button removes the dialog fragment.
        assertTrue(dashboard.getSupportFragmentManager().getFragments().isEmpty());

        // A cancelled scan opens no dialog.
        shadowOf(dashboard).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().getFragments().isEmpty());
        new InfoHistoryORM().clearAll(scanner);
        assertTrue(new InfoHistoryORM().getAll(scanner).isEmpty());
    }

    @Test
    public void bareDomainOpensOverHttpAndTheResultSurvivesRecreation() {
        ActivityController<QRDashboardActivity> controller = Robolectric.buildActivity(QRDashboardActivity.class).setup();
        controller.get().findViewById(R.id.ll_scan).performClick();
        Intent scan = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The result is passed straight under "STRING_I_NEED", with no scanner involved. The
        // recreate that follows checks that the dialog is restored with the activity.
        shadowOf(controller.get()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("STRING_I_NEED", "example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals("example.com", ((TextView) dialog.findViewById(R.id.txt_link_name)).getText().toString());
        dialog.findViewById(R.id.lv_open_link).performClick();
        assertEquals("http://example.com", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    /** The code the generator screen shows for the text. */
    static Bitmap generate(String text) {
        // Returns the bitmap shown by a fresh generator screen, so the scanner sees the same image
        // a user would.
        InfoQREnterTextActivity screen = Robolectric.buildActivity(InfoQREnterTextActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edText)).setText(text);
        screen.findViewById(R.id.btn_generate).performClick();
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
    }

    /** Lets the scanner open the camera, then creates the preview surface as the device does. */
    private static Camera startPreview(QRScannerActivity scanner) throws Exception {
        ViewGroup frame = scanner.findViewById(R.id.content_frame);
        BarcodeScannerView view = (BarcodeScannerView) frame.getChildAt(0);
        // The camera is opened asynchronously, so the private mCameraWrapper field is polled up to
        // 100 times, 20 ms apart, while the main looper is idled. That is about 2 s at most.
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        for (int i = 0; i < 100 && wrapper.get(view) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Camera camera = ((CameraWrapper) wrapper.get(view)).mCamera;
        Camera.Parameters parameters = camera.getParameters();
        // OFF and TORCH are declared as supported flash modes, and the flash starts at OFF, so the
        // light button has modes to switch between.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        CameraPreview preview = (CameraPreview) view.getChildAt(0);
        // The surface callback is called by hand because nothing creates the surface in the test.
        preview.surfaceCreated(preview.getHolder());
        // surfaceChanged shows the preview on a device; here the holder has no Surface.
        preview.showCameraPreview();
        return camera;
    }

    /** A camera frame (NV21, the preview size) with the picture, scaled, in the middle of the viewfinder. */
    private static byte[] frame(Bitmap picture, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at a quarter of
        // the resolution: width × height × 3/2 bytes. Filling it with 128 gives mid-grey luma and
        // neutral colour.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        // The picture fills a square half the length of the shorter side, centred. For a 640×480
        // preview, side is 240, left is 200 and top is 120.
        int side = Math.min(size.width, size.height) / 2;
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest-neighbour sampling scales the picture to the square. Only luma bytes are
                // written, taken from the red channel, which for black-and-white codes equals the
                // grey level.
                int pixel = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                data[(top + y) * size.width + left + x] = (byte) Color.red(pixel);
            }
        }
        return data;
    }
}
