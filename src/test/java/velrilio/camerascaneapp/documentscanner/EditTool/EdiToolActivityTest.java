/*
 * Tests the edit-tool screen's tabs and sub-tools. Each of the four tabs with a panel must show
 * only its own panel and color only its own label. The signature tab must also start the signature
 * screen. Adjust and highlight sub-tools swap their pages and icons, and a tab without a panel
 * moves only the icon highlight. Icons are checked by the resource id each drawable was created
 * from.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * The edit-tool screen: tool tabs open one panel at a time, sub-tools switch their page, and the
 * signature tab opens the signature screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EdiToolActivityTest {

    @Test
    public void tabsShowOnePanelAtATimeAndSignatureOpensSignatureScreen() {
        EdiToolActivity activity = Robolectric.buildActivity(EdiToolActivity.class).setup().get();
        // panels, tabs and labels are parallel arrays: index t ties a tab to its panel and its
        // label.
        int[] panels = {R.id.rl_adjust_tools, R.id.rl_text_tools, R.id.ll_signature_tools, R.id.rl_highlight_tools};
        int[] tabs = {R.id.ll_adjust, R.id.ll_text, R.id.ll_signature, R.id.ll_high_light};
        int[] labels = {R.id.tv_adjust, R.id.tv_text, R.id.tv_signature, R.id.tv_high_light};
        int yellow = activity.getResources().getColor(R.color.yellow);
        // -1 matches no panel id, so at the start every panel must be GONE.
        assertPanels(activity, panels, -1);
        for (int t = 0; t < tabs.length; t++) {
            activity.findViewById(tabs[t]).performClick();
            assertPanels(activity, panels, panels[t]);
            for (int l = 0; l < labels.length; l++) {
                // After each tap only that tab's label is yellow; the other three are white.
                assertEquals(l == t ? yellow : activity.getResources().getColor(R.color.white),
                        ((TextView) activity.findViewById(labels[l])).getCurrentTextColor());
            }
        }
        // Of the four tabs only signature starts a screen, so exactly one started activity is
        // expected.
        assertEquals(SignatureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // sub-tools of the adjust panel: brightness first, hue after a tap
        activity.findViewById(R.id.ll_adjust).performClick();
        // The adjust panel opens on brightness.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_brightness).getVisibility());
        activity.findViewById(R.id.iv_hue).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hue).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_brightness).getVisibility());
        // A sub-tool tap swaps the icons: hue gets its selected drawable and brightness goes back
        // to its plain one.
        assertEquals(R.drawable.ic_hue_selected, resId(activity, R.id.iv_hue));
        assertEquals(R.drawable.ic_brightness, resId(activity, R.id.iv_bright_ness));
        // and of the highlight panel
        activity.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_color).getVisibility());
        activity.findViewById(R.id.iv_eraser_size).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_eraser_size).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_color).getVisibility());

        // tabs without a panel only move the highlight
        activity.findViewById(R.id.ll_crop).performClick();
        assertEquals(R.drawable.ic_crop_selected, resId(activity, R.id.iv_crop));
        assertEquals(R.drawable.ic_adjust, resId(activity, R.id.iv_adjust));
        // Crop has no panel, so the adjust panel stays visible while only the icons change.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_adjust_tools).getVisibility());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void assertPanels(EdiToolActivity activity, int[] panels, int visible) {
        // The expected visibility is VISIBLE only for the id equal to visible and GONE for every
        // other panel.
        for (int panel : panels) {
            assertEquals(panel == visible ? View.VISIBLE : View.GONE, activity.findViewById(panel).getVisibility());
        }
    }

    private static int resId(EdiToolActivity activity, int imageView) {
        // The shadow records which resource a drawable came from, so icons can be compared by
        // resource id instead of by pixels.
        return shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId();
    }
}
