/*
 * Builds a document the way the gallery import does: a database row plus solid-colour pages, each
 * with a black rectangle, copied into the recent folder. It opens Info_EditDocument on that
 * document and drives its tools through clicks, seekbars and touch events sent to the window.
 * Results are read from the page views, from the page list that Done hands to SaveAsPdfActvity,
 * and from the images inside the PDF that screen writes, decoded with PDFBox. The tests read the
 * editor's static state (Info_Constant.SelectedPage, Rec_id, ExportPath and
 * Info_EditDocument.customGridLayoutManager). Some work, such as page captures and filter
 * thumbnails, only finishes later, so helpers idle the main looper and poll with timeouts.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

/**
 * The editor's tools on a document made as the gallery import makes it: draw, adjust, photo
 * filters and crop, each ending in the pages Done hands on and, for draw/adjust and crop, in the
 * PDF saved from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    /**
     * A neutral page: equal red and blue, so any blue stroke on it shows as blue well above red.
     */
    private static final int GREY = Color.rgb(200, 200, 200);
    /**
     * Red 90 and blue 170 leave room to measure a brightening of more than 30 in both channels at
     * the page centre.
     */
    private static final int BLUE_GREY = Color.rgb(90, 130, 170);

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void strokeOnPage2AndBrighterPage1AppearInSavedPdf() throws Exception {
        // Page 0 is blue-grey and page 1 is grey; strokes go on the grey page so the blue test is
        // not fooled by the page colour.
        Info_EditDocument ed = openEditor(BLUE_GREY, GREY);

        // page 1: adjust, brightness up
        ed.findViewById(R.id.ll_adjustEdit).performClick();
        ((SeekBar) ed.findViewById(R.id.seekbar_brigh_ness)).setProgress(180);
        // Lets the brightness change apply before the page is swiped away.
        idle(100);

        swipe(ed, 1);
        // SelectedPage is zero-based, so 1 is the second page.
        assertEquals(1, Info_Constant.SelectedPage);

        // page 2: draw in blue with a wide brush, then rub out part of the second stroke
        ed.findViewById(R.id.ll_drawEdit).performClick();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.colorLayout).getVisibility());
        // While drawing, the pager must not scroll, or finger strokes would turn pages.
        assertFalse(Info_EditDocument.customGridLayoutManager.canScrollHorizontally());
        ed.findViewById(R.id.imgcolorPicker).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the dialog is at hand, so its text field is found by walking the dialog's view
        // tree.
        findEditText(picker.getWindow().getDecorView()).setText("#0000FF");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SeekBar size = ed.findViewById(R.id.seekbar_brush_size);
        size.setProgress(50);
        // Robolectric's setProgress calls onProgressChanged but not onStopTrackingTouch, so the
        // release callback is called by hand, as lifting a finger would.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        idle(50);
        // strokes are placed by the page image, which the drawing layer must cover exactly
        View img = page(ed, 1).findViewById(R.id.imgDisplay);
        int w = img.getWidth();
        int h = img.getHeight();
        // Coordinates are fractions of the image view: one horizontal stroke at 40% height from
        // 20% to 80% width, and one vertical stroke at mid-width from 60% to 95% height.
        stroke(ed, img, 0.2f * w, 0.4f * h, 0.8f * w, 0.4f * h);
        stroke(ed, img, 0.5f * w, 0.6f * h, 0.5f * w, 0.95f * h);
        // Switches the brush to rubbing out; the horizontal pass that follows at 80% height
        // crosses the vertical stroke.
        ed.findViewById(R.id.imgbrush).performClick();
        stroke(ed, img, 0.3f * w, 0.8f * h, 0.7f * w, 0.8f * h);

        // back leaves drawing and the pages swipe again
        ed.onBackPressed();
        assertEquals(View.GONE, ed.findViewById(R.id.colorLayout).getVisibility());
        swipe(ed, -1);
        assertEquals(0, Info_Constant.SelectedPage);
        // Leaving page index 1 is expected to flatten it to ExportPath/Rec_id/Page_1.jpg; the wait
        // polls up to 10 seconds for that file.
        File page2Capture = new File(Info_Constant.ExportPath, (int) Info_Constant.Rec_id + "/Page_1.jpg");
        waitFor(page2Capture::exists, 10);

        List<String> pages = done(ed);
        assertEquals(2, pages.size());
        // both pages were edited, so both come as the flattened captures
        assertTrue(pages.get(0).startsWith(Info_Constant.ExportPath) && pages.get(1).startsWith(Info_Constant.ExportPath));
        // One image is collected per XObject, so a count of 2 also means one image on each page.
        List<BufferedImage> pdf = saveAsPdf(pages);
        assertEquals(2, pdf.size());

        BufferedImage page1 = pdf.get(0);
        // The centre lies away from the black rectangle at the top left, so it reads the page
        // colour itself.
        int centre = page1.getRGB(page1.getWidth() / 2, page1.getHeight() / 2);
        assertTrue("page 1 brighter: " + Integer.toHexString(centre), Color.red(centre) > Color.red(BLUE_GREY) + 30
                && Color.blue(centre) > Color.blue(BLUE_GREY) + 30);

        BufferedImage page2 = pdf.get(1);
        int pw = page2.getWidth();
        int ph = page2.getHeight();
        // 0.22 and 0.78 of the width lie inside the first stroke's span of 0.2 to 0.8; 0.98 lies
        // beyond its end.
        assertTrue(isBlueTinted(page2.getRGB((int) (0.22f * pw), (int) (0.4f * ph))));
        assertTrue(isBlueTinted(page2.getRGB((int) (0.78f * pw), (int) (0.4f * ph))));
        assertFalse(isBlueTinted(page2.getRGB((int) (0.98f * pw), (int) (0.4f * ph))));
        // the wide brush: 5% of the page height off the line is still stroke
        assertTrue(isBlueTinted(page2.getRGB(pw / 2, (int) (0.45f * ph))));
        // 0.68 is on the vertical stroke but above the erased band at 0.8.
        assertTrue(isBlueTinted(page2.getRGB(pw / 2, (int) (0.68f * ph))));
        // where the eraser went over the second stroke the page shows through again
        assertFalse(isBlueTinted(page2.getRGB(pw / 2, (int) (0.8f * ph))));
        assertTrue(isBlueTinted(page2.getRGB(pw / 2, (int) (0.92f * ph))));
        // 0.2 of the height is far from every stroke, so plain grey must show there.
        assertFalse(isBlueTinted(page2.getRGB(pw / 2, (int) (0.2f * ph))));
    }

    @Test
    public void threeFiltersGiveThreeDifferentPagesAndNormalTheOriginal() throws Exception {
        Info_EditDocument ed = openEditor(BLUE_GREY, GREY);
        ed.findViewById(R.id.ll_filter).performClick();
        // Child 0 is the unfiltered thumbnail and children 1 to 3 are the filters this test
        // compares.
        RecyclerView strip = filterStrip(ed);
        ImageView normalThumb = strip.getChildAt(0).findViewById(R.id.thumbnail);
        ImageView grayThumb = strip.getChildAt(1).findViewById(R.id.thumbnail);
        assertTrue(pixelsDiffer(drawableBitmap(normalThumb), drawableBitmap(grayThumb)));

        ImageView imgDisplay = page(ed, 0).findViewById(R.id.imgDisplay);
        // Kept from before any filter, to check later that choosing normal restores it.
        Bitmap original = drawableBitmap(imgDisplay);
        List<Bitmap> filtered = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            strip.getChildAt(i).performClick();
            filtered.add(drawableBitmap(imgDisplay));
            // the page looks as its thumbnail promised (the filter is applied once)
            Bitmap thumb = drawableBitmap((ImageView) strip.getChildAt(i).findViewById(R.id.thumbnail));
            assertFalse(pixelsDiffer(thumb, filtered.get(i - 1)));
        }
        assertTrue(pixelsDiffer(filtered.get(0), filtered.get(1)));
        assertTrue(pixelsDiffer(filtered.get(1), filtered.get(2)));
        assertTrue(pixelsDiffer(filtered.get(0), filtered.get(2)));
        for (Bitmap b : filtered) {
            assertTrue(pixelsDiffer(original, b));
        }
        // each filter starts again from the page, so choosing one twice gives the same page
        strip.getChildAt(1).performClick();
        assertFalse(pixelsDiffer(filtered.get(0), drawableBitmap(imgDisplay)));

        strip.getChildAt(0).performClick();
        assertFalse(pixelsDiffer(original, drawableBitmap(imgDisplay)));

        // the last filter chosen is the one in the saved page
        strip.getChildAt(2).performClick();
        // filtered.get(1) came from strip child 2, the filter chosen last on page 0, so f is the
        // colour the saved page 0 should have.
        int f = centre(filtered.get(1));

        // page 2 has no capture yet, so its strip comes from the imported page file
        swipe(ed, 1);
        // The sheet is still open from page 0; after these two taps the check below, that the
        // normal thumbnail is page 2's grey, shows the strip belongs to the page now shown.
        ed.findViewById(R.id.ll_filter).performClick();
        ed.findViewById(R.id.ll_filter).performClick();
        strip = filterStrip(ed);
        int normal = centre(drawableBitmap((ImageView) strip.getChildAt(0).findViewById(R.id.thumbnail)));
        // Both channels must be within 8 of 200, the GREY of page 2, rather than page 0's
        // blue-grey.
        assertTrue(Integer.toHexString(normal), Math.abs(Color.red(normal) - 200) < 8 && Math.abs(Color.blue(normal) - 200) < 8);
        strip.getChildAt(2).performClick();

        List<String> pages = done(ed);
        int c = centre(BitmapFactory.decodeFile(pages.get(0)));
        // A tolerance of 12 per channel allows for the JPEG encoding of the saved capture.
        assertTrue(Math.abs(Color.red(c) - Color.red(f)) < 12 && Math.abs(Color.blue(c) - Color.blue(f)) < 12);
        c = centre(BitmapFactory.decodeFile(pages.get(1)));
        // Starting from neutral grey, filter 2 must leave red more than 40 above blue.
        assertTrue(Integer.toHexString(c), Color.red(c) - Color.blue(c) > 40);
    }

    @Test
    public void croppedPageIsSmallerInSavedPdf() throws Exception {
        Info_EditDocument ed = openEditor(BLUE_GREY, GREY);
        // Sizes taken from the unedited document, to compare with those after the crop.
        List<BufferedImage> before = saveAsPdf(done(ed));

        ed.findViewById(R.id.ll_crop).performClick();
        assertTrue(ed.findViewById(R.id.crop).isSelected());
        Intent crop = shadowOf(ed).getNextStartedActivity();
        assertEquals(Info_CropActivity.class.getName(), crop.getComponent().getClassName());
        File pageFile = new File(recentDir(), "Page_0.png");
        // The crop screen is handed the imported page file, Recent/id/Page_0.png, under "target".
        assertEquals(pageFile.getAbsolutePath(), crop.getStringExtra("target"));

        // the crop screen's result: the lower-left half of the page written over the page file
        Bitmap page = BitmapFactory.decodeFile(pageFile.getAbsolutePath());
        // From a 300x400 page this keeps x 0 to 150 and y 200 to 400, a 150x200 image with a
        // quarter of the pixels.
        Bitmap half = Bitmap.createBitmap(page, 0, page.getHeight() / 2, page.getWidth() / 2, page.getHeight() / 2);
        try (FileOutputStream out = new FileOutputStream(pageFile)) {
            half.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the intent to the editor's result handling, as if the crop screen had returned
        // OK with the path under "editPath".
        shadowOf(ed).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("editPath", pageFile.getAbsolutePath()));
        idle(300);
        Bitmap shown = drawableBitmap((ImageView) page(ed, 0).findViewById(R.id.imgDisplay));
        assertEquals(half.getWidth(), shown.getWidth());
        assertEquals(half.getHeight(), shown.getHeight());
        // the filters work on the cropped page, not on the capture made before the crop
        ed.findViewById(R.id.ll_filter).performClick();
        filterStrip(ed).getChildAt(0).performClick();
        // The normal filter must still show the 150-wide cropped image, not the 300-wide image
        // from before.
        assertEquals(half.getWidth(), drawableBitmap((ImageView) page(ed, 0).findViewById(R.id.imgDisplay)).getWidth());

        List<BufferedImage> after = saveAsPdf(done(ed));
        // For the sizes above this is 30000 against 120000 / 2 = 60000, so the cropped page passes
        // while an uncropped page would not.
        assertTrue(after.get(0).getWidth() * after.get(0).getHeight()
                < before.get(0).getWidth() * before.get(0).getHeight() / 2);
        // Page 1 was not cropped and must keep its width.
        assertEquals(before.get(1).getWidth(), after.get(1).getWidth());
    }

    @Test
    public void eachAdjustSliderChangesTheCapturedPageItsOwnWay() throws Exception {
        // Red and green at 200 with blue at 100 let each adjustment move the channels in a way the
        // checks can tell apart.
        int olive = Color.rgb(200, 200, 100);
        Info_EditDocument ed = openEditor(olive);
        View page = page(ed, 0);
        ed.findViewById(R.id.ll_adjustEdit).performClick();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.ll_brightness).getVisibility());

        // contrast spreads the channels away from mid grey: light gets lighter, dark darker
        ed.findViewById(R.id.iv_constrart).performClick();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.ll_constrat).getVisibility());
        assertEquals(View.GONE, ed.findViewById(R.id.ll_brightness).getVisibility());
        ((SeekBar) ed.findViewById(R.id.seek_constart)).setProgress(384);
        // getBitmapFromView renders the page view, so the checks read what is drawn on screen, not
        // only the stored image.
        int c = centre(ed.getBitmapFromView(page));
        // A spread away from mid grey means red rises from 200 above 225 and blue falls from 100
        // below 90.
        assertTrue(Integer.toHexString(c), Color.red(c) > 225 && Color.blue(c) < 90);

        // saturation moves the colour away from its grey, the light channels stay near 200
        ed.findViewById(R.id.iv_saturatuin).performClick();
        ((SeekBar) ed.findViewById(R.id.seek_saturaion)).setProgress(384);
        c = centre(ed.getBitmapFromView(page));
        assertTrue(Integer.toHexString(c), Color.red(c) < 215 && Color.blue(c) < 70);
        // a small step is a small change, not none
        ((SeekBar) ed.findViewById(R.id.seek_saturaion)).setProgress(300);
        c = centre(ed.getBitmapFromView(page));
        // Blue between 70 and 93 at progress 300 lies between the unchanged 100 and the below-70
        // reached at 384.
        assertTrue(Integer.toHexString(c), Color.blue(c) < 93 && Color.blue(c) > 70);

        // hue half way round turns olive to blue
        ed.findViewById(R.id.iv_hue).performClick();
        ((SeekBar) ed.findViewById(R.id.seek_hue)).setProgress(384);
        c = centre(ed.getBitmapFromView(page));
        // A hue turn must leave blue more than 60 above red.
        assertTrue(Integer.toHexString(c), Color.blue(c) > Color.red(c) + 60);

        // the saturation tool of the tool strip also changes in small steps
        ed.findViewById(R.id.saturationEdit).performClick();
        ((SeekBar) ed.findViewById(R.id.seekbar)).setProgress(200);
        c = centre(ed.getBitmapFromView(page));
        // The strip's tools share the single "seekbar" id; at 200 blue must land between 108 and
        // 140.
        assertTrue(Integer.toHexString(c), Color.blue(c) > 108 && Color.blue(c) < 140);
    }

    @Test
    public void toolStripContrastSaturationAndHueStartAtTheUnchangedPage() throws Exception {
        Info_EditDocument ed = openEditor(Color.rgb(200, 200, 100));
        // Each tool nudges its bar 5 steps from where it starts; the page must stay within 16 of
        // olive in every channel, so the start position means no visible change.
        for (int tool : new int[]{R.id.contrastEdit, R.id.saturationEdit, R.id.hueEdit}) {
            ed.findViewById(tool).performClick();
            SeekBar bar = ed.findViewById(R.id.seekbar);
            // a first small step from where the bar starts is a small change
            bar.setProgress(bar.getProgress() + 5);
            int c = centre(ed.getBitmapFromView(page(ed, 0)));
            assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 200) < 16 && Math.abs(Color.green(c) - 200) < 16
                    && Math.abs(Color.blue(c) - 100) < 16);
        }
    }

    @Test
    public void filterAfterBrightnessOnACapturedPageBrightensItOnce() throws Exception {
        Info_EditDocument ed = openEditor(BLUE_GREY, GREY);
        ed.findViewById(R.id.brightnessEdit).performClick();
        ((SeekBar) ed.findViewById(R.id.seekbar)).setProgress(150);
        swipe(ed, 1);
        // Swiping away is expected to capture page 0 to Page_0.jpg, so the filter below runs on a
        // page that has already been captured.
        waitFor(new File(Info_Constant.ExportPath, (int) Info_Constant.Rec_id + "/Page_0.jpg")::exists, 10);
        swipe(ed, -1);
        ed.findViewById(R.id.ll_filter).performClick();
        filterStrip(ed).getChildAt(1).performClick();
        // Gray of the page brightened once: 188 (twice would be 221)
        int c = centre(ed.getBitmapFromView(page(ed, 0)));
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 188) < 12);
    }

    @Test
    public void aCapturedPageIsShownWholeAboveTheSignatureAndRecentSheets() throws Exception {
        Info_EditDocument ed = openEditor(BLUE_GREY, GREY);
        swipe(ed, 1);
        waitFor(new File(Info_Constant.ExportPath, (int) Info_Constant.Rec_id + "/Page_0.jpg")::exists, 10);
        swipe(ed, -1);
        // Each sheet is opened in turn over the same captured page.
        for (int sheet : new int[]{R.id.ll_signatureEdit, R.id.ll_recent}) {
            ed.findViewById(sheet).performClick();
            idle(300);
            // the black mark of the page image is where the page on screen shows it, and only there
            ImageView img = page(ed, 0).findViewById(R.id.imgDisplay);
            Bitmap image = drawableBitmap(img);
            Bitmap screen = EditDocumentTest.screen(ed);
            int[] at = new int[2];
            img.getLocationInWindow(at);
            // x samples 0.125, 0.375, 0.625 and 0.875, and y samples 0.125, 0.375 and 0.625; the
            // lower quarter is not sampled.
            for (float x = 0.125f; x < 1; x += 0.25f) {
                for (float y = 0.125f; y < 0.75f; y += 0.25f) {
                    // The black rectangle covers x 20 to 150 and y 20 to 60 of 300x400, so (0.125,
                    // 0.125) maps to pixel (37, 50) and is dark, while (0.625, 0.125) maps to
                    // (187, 50) and is light.
                    boolean dark = Color.red(image.getPixel((int) (x * image.getWidth()), (int) (y * image.getHeight()))) < 50;
                    // The same relative point is read on screen by offsetting from the image
                    // view's window position.
                    int shown = screen.getPixel(at[0] + (int) (x * img.getWidth()), at[1] + (int) (y * img.getHeight()));
                    assertEquals(x + "," + y, dark, Color.red(shown) < 50);
                }
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A document as ImageSelectionActivity makes it (a documentDetail row and the picked images
     * copied byte for byte to Recent/id/Page_i.png), opened in the editor with the coach mark
     * closed.
     */
    private Info_EditDocument openEditor(int... colours) throws Exception {
        // picked holds the source images that the database row points to.
        File picked = new File(app.getCacheDir(), "picked");
        picked.mkdirs();
        Fill_DBAdapter db = new Fill_DBAdapter(app);
        db.open();
        // The second argument is the page count. Rec_id is read after this insert, and both the
        // recent folder and the "editid" extra are derived from it.
        db.addNewDocumentDetails(picked + "/scan", colours.length, 0, 0, "01-01-2024", "10:00", picked + "/scan0.jpg", "1");
        db.close();
        File dir = recentDir();
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            // Each page is 300x400, filled with its colour and marked with a black 130x40
            // rectangle at the top left as a landmark for position checks.
            Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(colours[i]);
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            c.drawRect(20, 20, 150, 60, p);
            File image = new File(picked, "scan" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                // JPEG at quality 95 shifts colours slightly, which is why the tests compare with
                // tolerances.
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // The bytes are copied unchanged, so Page_i.png really holds JPEG data.
            try (InputStream in = new FileInputStream(image); OutputStream out = new FileOutputStream(new File(dir, "Page_" + i + ".png"))) {
                byte[] buffer = new byte[2048];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        Info_EditDocument ed = Robolectric.buildActivity(Info_EditDocument.class,
                new Intent(app, Info_EditDocument.class).putExtra("editid", Info_Constant.Rec_id)).setup().get();
        // Gives the editor's loading time to finish before the coach mark is dismissed.
        idle(700);
        ed.findViewById(R.id.actionDone).performClick();
        idle(500);
        return ed;
    }

    private File recentDir() {
        // RecentPath is appended to the files directory, then Rec_id as an int.
        return new File(app.getFilesDir().getAbsolutePath() + Info_Constant.RecentPath, (int) Info_Constant.Rec_id + "/");
    }

    /** Waits for work of other threads, letting the main looper run what they post. */
    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // On timeout this returns without failing; callers assert on the result afterwards.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(10);
        }
    }

    private static void idle(long ms) {
        // idleFor advances Robolectric's looper clock and runs the tasks that become due, so
        // delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View page(Info_EditDocument ed, int index) {
        // Uses the editor's static layout manager, so the result is the page view at that adapter
        // position, or null if it is not laid out.
        return Info_EditDocument.customGridLayoutManager.findViewByPosition(index);
    }

    /** A finger swipe over the pager to the next (1) or previous (-1) page. */
    private static void swipe(Info_EditDocument ed, int direction) {
        View pager = ed.findViewById(R.id.pdfadapter);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f;
        // A swipe to the next page starts at 80% of the width and moves left; a swipe to the
        // previous page starts at 20% and moves right.
        float x = at[0] + pager.getWidth() * (direction > 0 ? 0.8f : 0.2f);
        // Each move covers 10% of the width against the direction, so six moves travel 60% of the
        // pager.
        float step = -direction * pager.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        View root = ed.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            idle(10);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * step, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 6 * step, y, 0));
        // Gives the pager time to settle on its new page.
        idle(1500);
    }

    /** A finger stroke on the given view, in its own coordinates, sent through the window. */
    private static void stroke(Info_EditDocument ed, View view, float x0, float y0, float x1, float y1) {
        idle(50);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = ed.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Window coordinates are the view's position plus the local coordinates.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart on the event clock, step along the straight line, and the up
            // event comes at 120 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * i / 10, at[1] + y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        idle(50);
    }

    /** Taps Done and returns the page files the editor hands to SaveAsPdfActvity. */
    private static List<String> done(Info_EditDocument ed) throws Exception {
        // Clears earlier intents so the intent read below comes from this tap.
        shadowOf(ed).clearNextStartedActivities();
        ed.findViewById(R.id.tvSendButton).performClick();
        // The save screen is started some time after the tap, so this polls for up to 10 seconds.
        waitFor(() -> shadowOf(ed).peekNextStartedActivity() != null, 10);
        Intent save = shadowOf(ed).getNextStartedActivity();
        assertEquals(SaveAsPdfActvity.class.getName(), save.getComponent().getClassName());
        return save.getStringArrayListExtra("selectionStrings");
    }

    /** Saves the pages as a PDF through SaveAsPdfActvity and returns each page's image. */
    private List<BufferedImage> saveAsPdf(List<String> pages) throws Exception {
        Intent intent = new Intent(app, SaveAsPdfActvity.class).putStringArrayListExtra("selectionStrings", new ArrayList<>(pages));
        SaveAsPdfActvity save = Robolectric.buildActivity(SaveAsPdfActvity.class, intent).setup().get();
        save.findViewById(R.id.saveButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // nanoTime gives each saved PDF in a run its own name.
        String name = "doc" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.etPDFName)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        File pdf = new File(app.getFilesDir(), "PDFCREATE/Doc-Scanner/" + name + ".pdf");
        // the first PDF of a run also builds PDFBox's font cache
        waitFor(() -> save.findViewById(R.id.rv_loader).getVisibility() != View.VISIBLE, 120);
        assertTrue(pdf.exists());
        List<BufferedImage> images = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            for (PDPage page : document.getPages()) {
                // Every XObject is cast to an image; the pages these tests save hold only images.
                for (COSName xobject : page.getResources().getXObjectNames()) {
                    images.add(((PDImageXObject) page.getResources().getXObject(xobject)).getImage());
                }
            }
        }
        return images;
    }

    /**
     * Depth-first search that returns the first EditText found, or null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The filter sheet's strip once its thumbnails are made. */
    private static RecyclerView filterStrip(Info_EditDocument ed) throws Exception {
        RecyclerView strip = ed.findViewById(R.id.recycler_view);
        waitFor(() -> strip.getChildCount() > 0, 10);
        // At least four thumbnails: normal plus the three filters the tests click.
        assertTrue(strip.getChildCount() >= 4);
        return strip;
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean isBlueTinted(int argb) {
        // Plain GREY gives 0, so only a blue stroke passes; BLUE_GREY itself gives 80, so this
        // check is only used on the grey page.
        return Color.blue(argb) - Color.red(argb) > 25;
    }

    private static Bitmap drawableBitmap(ImageView view) {
        // Fails with a cast error if the view holds anything other than a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        return bitmap;
    }

    /** True when the two images differ clearly at a few sample points (JPEG noise aside). */
    private static boolean pixelsDiffer(Bitmap a, Bitmap b) {
        float[][] points = {{0.5f, 0.5f}, {0.25f, 0.75f}, {0.75f, 0.25f}, {0.8f, 0.8f}};
        for (float[] p : points) {
            // Scaling by width-1 and height-1 keeps points in range and compares images of
            // different sizes at the same relative positions.
            int ca = a.getPixel((int) (p[0] * (a.getWidth() - 1)), (int) (p[1] * (a.getHeight() - 1)));
            int cb = b.getPixel((int) (p[0] * (b.getWidth() - 1)), (int) (p[1] * (b.getHeight() - 1)));
            // The summed channel difference must exceed 24 to count, so small JPEG shifts do not
            // count as a difference.
            if (Math.abs(Color.red(ca) - Color.red(cb)) + Math.abs(Color.green(ca) - Color.green(cb))
                    + Math.abs(Color.blue(ca) - Color.blue(cb)) > 24) {
                return true;
            }
        }
        return false;
    }
}
