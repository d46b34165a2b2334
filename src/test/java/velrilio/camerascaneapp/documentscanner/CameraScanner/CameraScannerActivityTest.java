/*
 * Checks the scanner screen opens with the fullscreen window flag, both its camera-switch and
 * flash buttons take a tap while the screen stays open, and back closes it.
 */
package velrilio.camerascaneapp.documentscanner.CameraScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * The scanner screen: full screen, its flash and camera-switch buttons take taps without leaving,
 * and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScannerActivityTest {

    @Test
    public void opensFullScreenAndBackCloses() {
        CameraScannerActivity activity = Robolectric.buildActivity(CameraScannerActivity.class).setup().get();
        // FLAG_FULLSCREEN must be set in the window's flags bit field.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.iv_front_n_backed, R.id.iv_slash_light_on_off}) {
            View button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            // performClick returns true only when a click listener is attached, so each button
            // must be wired and must not finish the screen.
            assertTrue(button.performClick());
            assertFalse(activity.isFinishing());
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
