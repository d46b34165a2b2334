/*
 * Drives the text-to-image screen through each style panel in turn, then OK, and checks the text
 * view and the bitmap it produces. The bitmap comes back through the static field bmap_text_new,
 * which the test clears first and reads at the end. The pick helper opens one tab, checks that
 * only that tab's panel is visible, and taps an entry in its grid. Each expected value follows
 * from a grid position or seek-bar value chosen in the test.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * The text-to-image screen: font, colour, background, opacity and shadow pickers style the text,
 * and OK turns it into a bitmap (refused while the text is empty).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextNewActivityTest {

    @Test
    public void pickersStyleTheTextAndOkMakesItsImage() {
        // After setup the fonts panel is the one that is open.
        TextNewActivity activity = Robolectric.buildActivity(TextNewActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.edText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFonts).getVisibility());

        // empty text is refused
        TextNewActivity.bmap_text_new = null;
        activity.findViewById(R.id.imgTextOk).performClick();
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(TextNewActivity.bmap_text_new);

        text.setText("Hello");
        Typeface before = text.getTypeface();
        pick(activity, R.id.txtFont, R.id.llFonts, R.id.gridFont, 1);
        // Font entry 1 must install a different Typeface object on the text.
        assertNotSame(before, text.getTypeface());

        pick(activity, R.id.txtColor, R.id.llTextColor, R.id.gridTextColor, 6);
        // Colour entry 6 gives 0xFF2196F3. The tab labels also change: the chosen tab turns yellow
        // and the others return to white1.
        assertEquals(0xFF2196F3, text.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.yellow), ((TextView) activity.findViewById(R.id.colorTxt)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.white1), ((TextView) activity.findViewById(R.id.fontTxt)).getCurrentTextColor());

        pick(activity, R.id.txtBg, R.id.llTextBg, R.id.gridTextBg, 3);
        // Background entry 3 paints the text view with 0xFFF44336, a red.
        assertEquals(0xFFF44336, ((ColorDrawable) text.getBackground()).getColor());

        activity.findViewById(R.id.txtOpacity).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTextOpacity).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarOpacity)).setProgress(51);
        // Progress 51 out of 255 gives an alpha of 51/255 = 0.2.
        assertEquals(0.2f, text.getAlpha(), 0.01f);

        activity.findViewById(R.id.txtShadow).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llShadow).getVisibility());
        activity.findViewById(R.id.yesShadowBtn).performClick();
        // The yes button sets a shadow radius of 3, and the no button sets it back to 0.
        assertEquals(3f, text.getShadowRadius(), 0f);
        activity.findViewById(R.id.noShadowBtn).performClick();
        assertEquals(0f, text.getShadowRadius(), 0f);

        // The view is fetched before OK so its size can be compared with the bitmap, which must
        // match it exactly.
        View area = activity.findViewById(R.id.ll_screenshort);
        activity.findViewById(R.id.imgTextOk).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap image = TextNewActivity.bmap_text_new;
        assertEquals(area.getWidth(), image.getWidth());
        assertEquals(area.getHeight(), image.getHeight());
        // the red background is in the image
        int edge = image.getPixel(2, image.getHeight() / 2);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 200 && Color.green(edge) < 100);
    }

    /** Taps a tab, checks only its panel shows, and taps an entry of its grid. */
    private static void pick(TextNewActivity activity, int tab, int panel, int grid, int position) {
        // Tapping the tab must leave exactly its own panel VISIBLE and the other four GONE.
        activity.findViewById(tab).performClick();
        int[] panels = {R.id.llFonts, R.id.llTextColor, R.id.llTextBg, R.id.llTextOpacity, R.id.llShadow};
        for (int p : panels) {
            assertEquals(p == panel ? View.VISIBLE : View.GONE, activity.findViewById(p).getVisibility());
        }
        GridView gridView = activity.findViewById(grid);
        // A fresh row view is built for the position, and the position is also passed as the item
        // id.
        gridView.performItemClick(gridView.getAdapter().getView(position, null, gridView), position, position);
    }
}
