/*
 * Tests the QR generator screen. Typed text is encoded, decoded back and compared. Send saves the
 * code as a JPEG under filesDir/QRCode and opens the file list, where the QR Files tab must show
 * every saved name. The first test makes two codes in a row, and each round must add exactly one
 * file. The second test covers a text too long to encode and a send without storage permission. In
 * both cases the send button stays hidden or nothing is written.
 */
package velrilio.camerascaneapp.documentscanner.QRScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velrilio.camerascaneapp.documentscanner.Activity.AllFileActivity;
import velrilio.camerascaneapp.documentscanner.Activity.QRDashboardActivity;
import velrilio.camerascaneapp.documentscanner.Framgment.InfoTab1;
import velrilio.camerascaneapp.documentscanner.R;

/** Generate from the QR dashboard: typed text becomes a code, send saves it, All Files lists it. */
@RunWith(RobolectricTestRunner.class)
public class InfoQREnterTextActivityTest {

    @Test
    public void twoTextsAreGeneratedSavedAndListedInQrFiles() throws Exception {
        // Storage permission is granted up front; without it, send only requests the permission,
        // as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRDashboardActivity dashboard = Robolectric.buildActivity(QRDashboardActivity.class).setup().get();
        List<String> saved = new ArrayList<>();
        Intent allFiles = null;
        for (String text : new String[]{"Meeting at 10, room 4", "https://example.com/docs"}) {
            dashboard.findViewById(R.id.ll_qr_ganerateor).performClick();
            Intent open = shadowOf(dashboard).getNextStartedActivity();
            InfoQREnterTextActivity screen = Robolectric.buildActivity(InfoQREnterTextActivity.class, open).setup().get();
            EditText edText = screen.findViewById(R.id.edText);
            // A text of only spaces is refused with the value_required error, and the send button
            // stays hidden.
            edText.setText("   ");
            screen.findViewById(R.id.btn_generate).performClick();
            assertEquals(screen.getString(R.string.value_required), edText.getError().toString());
            assertEquals(View.GONE, screen.findViewById(R.id.tvSendButton).getVisibility());

            edText.setText(text);
            screen.findViewById(R.id.btn_generate).performClick();
            // The image shown must decode back to exactly the typed text.
            assertEquals(text, decode(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap()));
            screen.findViewById(R.id.tvSendButton).performClick();
            // Send opens AllFileActivity with isBackpress set to true, and closes the generator.
            allFiles = shadowOf(screen).getNextStartedActivity();
            assertEquals(AllFileActivity.class.getName(), allFiles.getComponent().getClassName());
            assertTrue(allFiles.getBooleanExtra("isBackpress", false));
            assertTrue(screen.isFinishing());
            File[] files = new File(screen.getFilesDir(), "QRCode").listFiles();
            // Each round adds exactly one file, named with digits and ".jpg" and never empty. The
            // saved list collects the new name.
            assertEquals(saved.size() + 1, files.length);
            for (File file : files) {
                assertTrue(file.getName().matches("\\d+\\.jpg") && file.length() > 0);
                if (!saved.contains(file.getName())) {
                    saved.add(file.getName());
                }
            }
            // Without the pause, both rounds could get the same name, the second file would
            // overwrite the first, and the count check would fail.
            Thread.sleep(2); // file names are the opening time of the screen in ms
        }

        // The list opens on Document; the QR Files tab lists the two codes.
        AllFileActivity list = Robolectric.buildActivity(AllFileActivity.class, allFiles).setup().get();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idling runs the pending fragment work, so the selected tab's InfoTab1 exists before it
        // is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        InfoTab1 qrFiles = null;
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InfoTab1) {
                qrFiles = (InfoTab1) fragment;
            }
        }
        RecyclerView rows = qrFiles.getView().findViewById(R.id.historyRecyclerView);
        // Measuring and laying out by hand makes the RecyclerView create its row views; 1000 px of
        // height is room for both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 1000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.contextTextView)).getText().toString());
        }
        assertEquals(2, shown.size());
        // The two rows must show exactly the two saved file names.
        assertTrue(shown.containsAll(saved));
    }

    @Test
    public void textTooLongForACodeOrNoStoragePermissionSavesNothing() {
        // No permission is granted in this test.
        InfoQREnterTextActivity screen = Robolectric.buildActivity(InfoQREnterTextActivity.class).setup().get();
        EditText edText = screen.findViewById(R.id.edText);
        // 3000 'x' characters are more than the largest byte capacity of a QR code (2,953), so no
        // code is made and send stays hidden.
        char[] tooLong = new char[3000];
        Arrays.fill(tooLong, 'x');
        edText.setText(new String(tooLong));
        screen.findViewById(R.id.btn_generate).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tvSendButton).getVisibility());

        edText.setText("short");
        screen.findViewById(R.id.btn_generate).performClick();
        screen.findViewById(R.id.tvSendButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Send asks for WRITE_EXTERNAL_STORAGE with request code 786. The screen stays open, and
        // the QRCode folder is never created.
        assertEquals(786, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(screen.isFinishing());
        assertFalse(new File(screen.getFilesDir(), "QRCode").exists());
    }

    /**
     * Reads the ARGB pixels into an array and binarises them with ZXing's HybridBinarizer.
     * QRCodeReader returns the decoded text or throws if it finds no code.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
