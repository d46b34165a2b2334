/*
 * Writes a blank 40x60 PNG to the cache, starts EditingActivity with its path under "file_path",
 * and waits until the preview ImageView has a drawable. It then checks tab highlighting and the
 * intents that edit, save and back fire. Each tab's state is read from its text colour and from
 * the resource id its icon drawable was made from. Selecting share and then crop shows that
 * choosing one tab resets the other.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.R;

/**
 * The single-image preview screen: it shows the "file_path" image, its tabs light up, edit opens
 * the edit-tool screen and save the PDF screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {

    @Test
    public void showsImageTabsLightUpEditAndSaveOpenTheirScreens() throws Exception {
        // The PNG's pixels do not matter; the load only needs a real, decodable file at that path.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditingActivity activity = Robolectric.buildActivity(EditingActivity.class,
                new Intent().putExtra("file_path", image.getAbsolutePath())).setup().get();
        // The drawable arrives later, so this polls for up to 500 rounds of 20 ms (about 10
        // seconds) and runs posted main-looper work each round; the assertion below fails if the
        // image never shows.
        for (int i = 0; i < 500 && ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_image)).getDrawable());

        TextView share = activity.findViewById(R.id.tv_share);
        activity.findViewById(R.id.ll_share).performClick();
        int yellow = activity.getResources().getColor(R.color.yellow);
        assertEquals(yellow, share.getCurrentTextColor());
        assertEquals(R.drawable.ic_share_edit_selected, shadowOf(((ImageView) activity.findViewById(R.id.iv_share)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ll_crop).performClick();
        assertEquals(yellow, ((TextView) activity.findViewById(R.id.tv_crop)).getCurrentTextColor());
        // Once crop is selected, share must go back to white text and to its unselected icon.
        assertEquals(Color.WHITE, share.getCurrentTextColor());
        assertEquals(R.drawable.ic_share_edit, shadowOf(((ImageView) activity.findViewById(R.id.iv_share)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ll_edit).performClick();
        // getNextStartedActivity removes the intent it returns, so the intent read after the save
        // click is the one saveButton started.
        assertEquals(EdiToolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.saveButton).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAsPdfActvity.class.getName(), save.getComponent().getClassName());
        // The shown path goes to the save screen as a one-element list under "selectionStrings".
        assertEquals(Collections.singletonList(image.getAbsolutePath()), save.getStringArrayListExtra("selectionStrings"));
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
