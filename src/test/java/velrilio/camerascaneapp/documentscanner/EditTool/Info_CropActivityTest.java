/*
 * Checks the crop screen on two paths: cropping a page that already exists, and the ways out that
 * return nothing. The jump intent takes a flag, the file to crop and a source file, and the screen
 * reports back through its activity result. The first test reads the cropped file's header to
 * prove it was rewritten in place at half size. The second test cancels a photo request and then
 * presses back after cropping, and checks that the target file is left unchanged both times.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import velrilio.camerascaneapp.documentscanner.R;

/** The crop screen on a page that exists (the editor's crop tool), and its ways out without a result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Info_CropActivityTest {

    @Test
    public void cropsAnExistingPageInPlace() throws Exception {
        // A 240×320 red page is written before the screen opens, so there is a file to crop.
        File page = image(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Recent/3/Page_0.png"), 240, 320, Color.RED);
        // the source may be missing: the target itself is cropped then
        Intent jump = Info_CropActivity.getJumpIntent(RuntimeEnvironment.getApplication(), true, page, new File(""));
        Info_CropActivity crop = Robolectric.buildActivity(Info_CropActivity.class, jump).setup().get();
        // With the flag true and the page present, opening the screen must not start any other
        // activity first.
        assertNull(shadowOf(crop.getApplication()).peekNextStartedActivity());
        // The 120×160 size checked below is half of each side of the 240×320 page.
        cropHalf(crop, 240, 320);
        click(crop, R.id.tv_crop_done);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result names the same file it was given, so the crop replaced the page rather than
        // writing a copy.
        assertEquals(page.getAbsolutePath(), shadowOf(crop).getResultIntent().getStringExtra("editPath"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read: the size and MIME type, but no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.getAbsolutePath(), options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(120, options.outWidth);
        assertEquals(160, options.outHeight);
    }

    @Test
    public void aCancelledPhotoOrBackReturnsNothing() throws Exception {
        // With the flag false, the screen first starts another activity for a photo, and that
        // request is answered as cancelled below.
        freshFileProvider();
        File target = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("img"), "1.jpg");
        Intent jump = Info_CropActivity.getJumpIntent(RuntimeEnvironment.getApplication(), false, target, new File(""));
        Info_CropActivity crop = Robolectric.buildActivity(Info_CropActivity.class, jump).setup().get();
        shadowOf(crop).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // A cancelled photo must leave no file at the target path.
        assertFalse(target.exists());

        // Second round: the target now exists with a known byte length, so an unchanged file can
        // be detected.
        long size = image(target, 100, 100, Color.BLUE).length();
        // Here the source and the target are the same file.
        crop = Robolectric.buildActivity(Info_CropActivity.class, Info_CropActivity.getJumpIntent(crop, true, target, target)).setup().get();
        cropHalf(crop, 100, 100);
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Going back after cropping must leave the file at exactly its old length.
        assertEquals(size, target.length());
    }
}
