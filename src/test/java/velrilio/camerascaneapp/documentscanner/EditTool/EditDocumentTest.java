/*
 * Drives the document editor end to end under Robolectric. openNewDocument builds a three-page
 * document through the selection screen, and each test then uses the editor's sheets and lists to
 * place annotations and drag them by fixed offsets. Each placement is checked three ways: in the
 * annotation rows of the database, in the rendered sticker layers, and in the flattened pages that
 * Done hands to Save as PDF. The helpers share static state: controller holds the editor built
 * last, PAGE_COLORS lets pixel checks tell ink from the page, and Info_Constant's suggestion
 * collections are cleared after each test. Time passes only through idle on the main looper, plus
 * short sleeps wherever a worker thread fills a file or a list. openNewDocument must therefore run
 * before page, nextPage or move can find any views.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velrilio.camerascaneapp.documentscanner.Activity.DashboardActivity;
import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.EditTool.Stickerview.Info_StickerView;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_Category;
import velrilio.camerascaneapp.documentscanner.Helper.EditBackDialog;
import velrilio.camerascaneapp.documentscanner.ImageSelection.ImageSelectionActivity;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoFolder;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoItem;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoResult;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

/**
 * The document editor on a 3-page document made on the selection screen from three photos: each
 * kind of annotation is placed on pages 1 and 2, moved, kept in the database, and reaches the
 * flattened pages that Done hands to Save as PDF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditDocumentTest {

    /**
     * Fill colours of the three generated photos, indexed by page. ink and the centre-pixel check
     * compare against them, so a page pixel counts as drawn only when it moves far enough from its
     * page's colour.
     */
    static final int[] PAGE_COLORS = {0xFFFFF8E0, 0xFFE0F0FF, 0xFFE8FFE8};
    /**
     * The editor controller last built by openNewDocument. Tests pause and resume it to stand in
     * for coming back to the same editor.
     */
    static ActivityController<Info_EditDocument> controller;

    /**
     * Info_Constant's suggestion collections are static and one test fills them, so they are
     * emptied after every test to keep them from reaching a later one.
     */
    @After
    public void clearSuggestions() {
        Info_Constant.orderofcategory.clear();
        Info_Constant.manageDetailList.clear();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void selectionDoneOpensTheDocumentWithCoachMarkPagesAndRename() throws Exception {
        Info_EditDocument ed = openNewDocument();
        String photo = DashboardActivity.photoResult.getFolders().get(0).getItems().get(0).getPath();
        // The default file name is the first photo's path without its extension, so
        // ".../scan_0.png" shows as ".../scan_0".
        assertEquals(photo.substring(0, photo.lastIndexOf('.')), ed.fileName.getText().toString());
        assertEquals("1 of 3", ed.textCount.getText().toString());
        for (int i = 0; i < 3; i++) {
            // Every page is written as Page_<index>.png under the files dir's recent folder for
            // this record id, with the index starting at 0.
            assertTrue(new File(ed.getFilesDir() + Info_Constant.RecentPath + Info_Constant.Rec_id + "/Page_" + i + ".png").exists());
        }
        // first run: the coach mark covers the tools until Got it
        assertEquals(View.VISIBLE, ed.coachmarklayout.getVisibility());
        // While the coach mark is up, the text tool is disabled and cannot open its sheet.
        assertFalse(ed.ll_textEdit.isEnabled());
        dismissCoach(ed);
        assertEquals(View.GONE, ed.coachmarklayout.getVisibility());
        assertTrue(ed.ll_textEdit.isEnabled());
        // Got it stores "getstarted", which is why the editor opened again further down shows no
        // coach mark.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ed).getBoolean("getstarted", false));
        // the page shows its photo
        View image = page(0).findViewById(R.id.imgDisplay);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // The pixel at the centre of the displayed image, read from a full window render, must
        // equal page 1's fill colour exactly. That proves the photo itself was loaded into the
        // page.
        assertEquals(PAGE_COLORS[0], screen(ed).getPixel(at[0] + image.getWidth() / 2, at[1] + image.getHeight() / 2));

        nextPage();
        assertEquals("2 of 3", ed.textCount.getText().toString());
        // SelectedPage counts from 0 while the counter text counts from 1, so the second page is 1
        // here and "2 of 3" on screen.
        assertEquals(1, Info_Constant.SelectedPage);

        // rename: an empty name is refused with an error, a name is stored without slashes
        ed.fileName.performClick();
        // The rename dialog's input and OK button are found under the ids protected_pass and
        // protected_okay.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.protected_pass);
        // A name of only spaces counts as empty: the error is set and the dialog stays open.
        name.setText("  ");
        rename.findViewById(R.id.protected_okay).performClick();
        assertEquals(ed.getString(R.string.fill_entertext), name.getError().toString());
        assertTrue(rename.isShowing());
        // "Con/tract " becomes "Contract": the slash is dropped and the trailing space trimmed.
        name.setText("Con/tract ");
        rename.findViewById(R.id.protected_okay).performClick();
        assertFalse(rename.isShowing());
        assertEquals("Contract", ed.fileName.getText().toString());
        // The new name must reach the document's detail row in the database, not only the title
        // view.
        Fill_DBAdapter db = new Fill_DBAdapter(ed);
        db.open();
        assertEquals("Contract", db.getDocumentDetail(Info_Constant.Rec_id).filename);
        db.close();

        // the coach mark is not shown again
        Info_EditDocument again = Robolectric.buildActivity(Info_EditDocument.class, ed.getIntent()).setup().get();
        // Looper time for the reopened document's pages to load before its views are read.
        idle(700);
        assertEquals(View.GONE, again.coachmarklayout.getVisibility());
        assertEquals("Contract", again.fileName.getText().toString());
    }

    @Test
    public void textFromTheTextSheetIsPlacedOnTwoPagesMovedKeptAndSaved() throws Exception {
        Info_EditDocument ed = editor();
        // Holds the text colour the sheet stored in preferences after the swatch tap. The rows are
        // compared against the value from the last round.
        int color = 0;
        for (int p = 0; p < 2; p++) {
            ed.ll_textEdit.performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView colors = sheet.findViewById(R.id.list);
            click(colors, 20);
            color = ed.getPrefs().getInt("selectedTextColor", 0);
            // tv_font turns the same list from swatches into fonts, so the tap at position 4 that
            // follows picks a font, not a colour.
            sheet.findViewById(R.id.tv_font).performClick();
            click(colors, 4);
            // Done with no text is tried only on the first page. It gives a toast and keeps the
            // sheet open.
            if (p == 0) {
                sheet.findViewById(R.id.iv_done).performClick();
                assertEquals("Please enter text..", ShadowToast.getTextOfLatestToast());
                assertTrue(sheet.isShowing());
            }
            ((EditText) sheet.findViewById(R.id.edt_text)).setText("Hello " + p);
            sheet.findViewById(R.id.iv_done).performClick();
            assertFalse(sheet.isShowing());
            // Lets the new sticker be added at the page centre, where move takes hold of it.
            idle(200);
            move(p, -80, -140);
            if (p == 0) {
                nextPage();
            }
        }
        // One type-2 row is expected per page, in the order placed, so each row's index equals its
        // page.
        List<JSONObject> rows = rows(ed, 2);
        assertEquals(2, rows.size());
        for (int p = 0; p < 2; p++) {
            JSONObject style = rows.get(p);
            assertEquals(p, style.getInt("page"));
            assertEquals("Hello " + p, style.getString("text"));
            assertEquals(color, style.getInt("color"));
            assertEquals("font_file_3.ttf", style.getString("font"));
            assertFalse(style.getBoolean("bold"));
        }
        // On both flattened pages there must be ink at (-80, -140) from the centre and none left
        // at the centre.
        assertMovedOnFlattenedPages(done(ed), -80, -140);

        // kept: the document opened again shows the text where it was moved to
        Robolectric.buildActivity(Info_EditDocument.class, ed.getIntent()).setup();
        idle(700);
        View layer = page(0).findViewById(R.id.sticker_view);
        // The sticker layer is rendered on its own, so ink is checked with index -1, by alpha
        // against a transparent background.
        Bitmap kept = ((Info_StickerView) layer).createBitmap(layer.getWidth(), layer.getHeight());
        assertTrue(ink(kept, -1, -80, -140));
        assertFalse(ink(kept, -1, 0, 0));
    }

    @Test
    public void sizeAndOpacityDraggedInTheTextSheetGoToTheTextPlacedThen() throws Exception {
        Info_EditDocument ed = editor();
        ed.ll_textEdit.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        SeekBar bar = sheet.findViewById(R.id.seekbar_opacity);
        // Opacity 40 is applied at once to the typing field as alpha 0.4.
        drag(bar, 40);
        assertEquals(0.4f, sheet.findViewById(R.id.edt_text).getAlpha(), 0.001f);
        // In font mode the same seek bar sets the size. Progress 90 becomes size 90, while the
        // alpha chosen before stays at 0.4.
        sheet.findViewById(R.id.tv_font).performClick();
        drag(bar, 90);
        ((EditText) sheet.findViewById(R.id.edt_text)).setText("PAID IN FULL");
        sheet.findViewById(R.id.iv_done).performClick();
        JSONObject text = rows(ed, 2).get(0);
        assertEquals(90, text.getInt("size"));
        assertEquals(0.4, text.getDouble("alpha"), 0.001);
    }

    @Test
    public void typingATextNarrowsTheSuggestionsAndATappedOneIsPlaced() throws Exception {
        // One category, "Name", with four values. One value is empty, and it must not become a
        // suggestion.
        Info_Constant.orderofcategory.add("Name");
        Info_Constant.manageDetailList.put("Name", new ArrayList<>(Arrays.asList(
                category("Invoice 12"), category(""), category("Receipt"), category("Delivery note"))));
        Info_EditDocument ed = editor();
        ed.ll_dateEdit.performClick();
        // the text list (request 102) with its "+" row starts typing on the page
        ed.onActivityResult(102, Activity.RESULT_OK, null);
        RecyclerView list = ed.recyclerView;
        idle(100);
        // The tap at position 3 is the one the visibility check shows opens the typing view on the
        // page.
        assertEquals(4, list.getAdapter().getItemCount());
        click(list, 3);
        idle(100);
        assertEquals(View.VISIBLE, ed.addTextView.getVisibility());
        dismissCoach(ed);
        EditText typing = ed.editPDFAdapter.addTextEdittext;
        assertNotNull(typing);
        // the keyboard opens (reported by the keyboard height provider): the suggestions show
        ed.onKeyboardHeightChanged(600, 1);
        assertEquals(View.VISIBLE, ed.othersaveCate.getVisibility());
        RecyclerView suggestions = ed.recyclerViewTextSuggestions;
        // Three of the four values are suggested: the empty one is left out.
        assertEquals(3, suggestions.getAdapter().getItemCount());
        // The filter matches case-insensitive substrings. "e" keeps all three, "in" keeps only
        // "Invoice 12" (through its capital I), and "rece" keeps only "Receipt".
        typing.setText("e");
        assertEquals(3, filtered(suggestions, 3));
        typing.setText("in");
        assertEquals(1, filtered(suggestions, 1));
        typing.setText("rece");
        assertEquals(1, filtered(suggestions, 1));
        // Tapping a suggestion copies its value into the typing field.
        click(suggestions, 0);
        assertEquals("Receipt", typing.getText().toString());
        ed.findViewById(R.id.saveText).performClick();
        // A keyboard height of 0 ends typing, which hides both the typing view and the
        // suggestions.
        ed.onKeyboardHeightChanged(0, 1);
        idle(100);
        assertEquals(View.GONE, ed.addTextView.getVisibility());
        assertEquals(View.GONE, ed.othersaveCate.getVisibility());
        assertEquals("Receipt", rows(ed, 2).get(0).getString("text"));
        // removed with the delete mark at its top left corner
        View layer = page(0).findViewById(R.id.sticker_view);
        // The top-left corner of the placed text's ink is where the delete mark sits.
        int[] box = inkBox(((Info_StickerView) layer).createBitmap(layer.getWidth(), layer.getHeight()));
        // A drag of (0, 0) from that corner is a tap, which must remove both the row and the ink.
        drag(layer, box[0], box[1], 0, 0);
        assertTrue(rows(ed, 2).isEmpty());
        assertEquals(null, inkBox(((Info_StickerView) layer).createBitmap(layer.getWidth(), layer.getHeight())));
        // typing is over: the pages can be swiped again
        nextPage();
        assertEquals(1, Info_Constant.SelectedPage);
    }

    @Test
    public void dateSheetPlacesTheChosenDateInItsStyleOnTwoPages() throws Exception {
        Info_EditDocument ed = editor();
        ed.ll_dateEdit.performClick();
        // The first use of the date tool starts the transparent coach screen with screen
        // "dragcoach".
        Intent coach = started(ed, Info_Transparent.class);
        assertEquals("dragcoach", coach.getStringExtra("screen"));
        Info_Transparent transparent = Robolectric.buildActivity(Info_Transparent.class, coach).setup().get();
        transparent.findViewById(R.id.actionDone).performClick();
        idle(300);
        // Its Done button must finish the coach screen.
        assertTrue(transparent.isFinishing());

        RecyclerView dates = ed.recyclerView;
        // The date list has 15 rows.
        assertEquals(15, dates.getAdapter().getItemCount());
        ed.findViewById(R.id.datechange).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so (2021, 2, 4) is 4 March 2021. Row 0 shows it as
        // "03/04/21", and row 1, placed later, as "04/03/2021".
        picker.updateDate(2021, 2, 4);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("03/04/21", row(dates, 0).getText().toString().trim());
        // Only the underline and anti-alias bits are compared. Tapping underline once sets
        // underline, and tapping it again clears it, leaving anti-alias on.
        int flags = Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        ed.findViewById(R.id.underline).performClick();
        assertEquals(flags, row(dates, 0).getPaintFlags() & flags);
        ed.findViewById(R.id.underline).performClick();
        assertEquals(Paint.ANTI_ALIAS_FLAG, row(dates, 0).getPaintFlags() & flags);
        // a font picked, then a swatch: the list keeps the font
        ed.findViewById(R.id.selectFont).performClick();
        click(ed.recyclerView1, 6);
        // The width of "Wim" in the chosen font must not change when a swatch is tapped, which
        // shows a colour change leaves the font alone.
        float wide = row(dates, 0).getPaint().measureText("Wim");
        ed.findViewById(R.id.imgred).performClick();
        assertEquals(wide, row(dates, 0).getPaint().measureText("Wim"), 0.01f);
        // selectFont is pressed again so that the tap at position 5 of recyclerView1 sets
        // selectedTextColor, which the rows are checked against.
        ed.findViewById(R.id.selectFont).performClick();
        ed.findViewById(R.id.bold).performClick();
        ed.findViewById(R.id.italic).performClick();
        ed.findViewById(R.id.underline).performClick();
        click(ed.recyclerView1, 5);
        int color = ed.getPrefs().getInt("selectedTextColor", 0);
        assertEquals(color, row(dates, 0).getCurrentTextColor());
        // Tapping a date places it and closes the action layout.
        click(dates, 0);
        assertEquals(View.GONE, ed.layoutAction.getVisibility());
        idle(200);
        move(0, 90, -140);
        nextPage();
        ed.ll_dateEdit.performClick();
        // The coach screen must not start a second time. startedCount also drains the intents
        // started so far.
        assertEquals(0, startedCount(ed, Info_Transparent.class));
        click(ed.recyclerView, 1);
        idle(200);
        move(1, 90, -140);

        // The two type-3 rows carry the colour and bold, italic and underline chosen before the
        // first date was placed.
        List<JSONObject> rows = rows(ed, 3);
        assertEquals(2, rows.size());
        assertEquals("03/04/21", rows.get(0).getString("text"));
        assertEquals("04/03/2021", rows.get(1).getString("text"));
        for (JSONObject style : rows) {
            assertEquals(color, style.getInt("color"));
            assertTrue(style.getBoolean("bold") && style.getBoolean("italic") && style.getBoolean("underline"));
        }
        assertMovedOnFlattenedPages(done(ed), 90, -140);
        // the editor starts with the last date's style
        Info_EditDocument again = Robolectric.buildActivity(Info_EditDocument.class, ed.getIntent()).setup().get();
        assertEquals(color, again.getTextColor());
        assertTrue(again.isBold() && again.isItalic() && again.isUnderline());
    }

    @Test
    public void signatureDrawnInSignatureActivityIsListedAndPlacedOnTwoPages() throws Exception {
        Info_EditDocument ed = editor();
        ed.ll_signatureEdit.performClick();
        // With no signature saved, the list holds only the entry that opens the drawing pad.
        assertEquals(1, ed.recyclerView.getAdapter().getItemCount());
        click(ed.recyclerView, 0);
        Intent request = started(ed, SignatureActivity.class);
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, request).setup().get();
        idle(100);
        // The colour tapped is arr_color.get(1), which the centre pixel is checked against.
        click((RecyclerView) pad.findViewById(R.id.rv_color), 1);
        View canvas = pad.findViewById(R.id.your_id);
        // Two strokes cross at the canvas centre, one across and one down, so the centre pixel
        // must be the stroke colour.
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        drag(canvas, 10, cy, canvas.getWidth() - 20, 0);
        drag(canvas, cx, 10, 0, canvas.getHeight() - 20);
        // a stroke taken back is not saved
        drag(canvas, 20, 20, 30, 0);
        pad.findViewById(R.id.iv_back_word_icon).performClick();
        pad.findViewById(R.id.saveButton).performClick();
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // Exactly one file is expected in sign_path after the save.
        String[] saved = new File(Info_Constant.sign_path).list();
        assertEquals(1, saved.length);
        Bitmap drawn = BitmapFactory.decodeFile(Info_Constant.sign_path + saved[0]);
        assertEquals((int) pad.arr_color.get(1), drawn.getPixel((int) cx, (int) cy));
        // The undone stroke ran from (20, 20) to (50, 20), so (35, 20) must stay fully
        // transparent.
        assertEquals(0, Color.alpha(drawn.getPixel(35, 20)));
        // The pad's result is delivered to the editor by hand, since no real activity stack passes
        // it on.
        shadowOf(ed).receiveResult(request, shadowOf(pad).getResultCode(), null);
        idle(100);

        // the new signature is listed after the "+" and placed from there
        assertEquals(Arrays.asList("", saved[0]), ed.signatureListAdapter.stringList);
        click(ed.recyclerView, 1);
        idle(200);
        move(0, -90, 140);
        nextPage();
        ed.ll_signatureEdit.performClick();
        click(ed.recyclerView, 1);
        idle(200);
        move(1, -90, 140);
        // Type-1 rows hold placed signatures by file path. Row 1 is the one placed on the second
        // page.
        List<JSONObject> rows = rows(ed, 1);
        assertEquals(2, rows.size());
        assertEquals(Info_Constant.sign_path + saved[0], rows.get(1).getString("path"));
        assertMovedOnFlattenedPages(done(ed), -90, 140);
        // drawn again under its own name, the signature is replaced, not added
        SignatureActivity redo = Robolectric.buildActivity(SignatureActivity.class, new Intent().putExtra("signatureFileName", saved[0])).setup().get();
        idle(100);
        drag(redo.findViewById(R.id.your_id), 10, 10, 0, 50);
        redo.findViewById(R.id.saveButton).performClick();
        // The folder listing is unchanged: the file is overwritten rather than a second one added.
        assertArrayEquals(saved, new File(Info_Constant.sign_path).list());
        // a signature whose file is gone leaves the list and its row is dropped
        new File(Info_Constant.sign_path + saved[0]).delete();
        // Pausing and resuming is what the check relies on to make the editor notice the deleted
        // file.
        controller.pause().resume();
        ed.ll_signatureEdit.performClick();
        assertEquals(1, ed.recyclerView.getAdapter().getItemCount());
        Fill_DBAdapter db = new Fill_DBAdapter(ed);
        db.open();
        assertEquals(0, db.getAllSignature().getCount());
        db.close();
    }

    @Test
    public void stampIconAndGalleryImageArePlacedOnTwoPages() throws Exception {
        Info_EditDocument ed = editor();
        // A 120 by 90 picture in a green that no page uses, so its pixels can be found on the
        // flattened pages.
        File photo = photo("logo.png", 120, 90, 0xFF00AA00);
        // On each of the two pages a stamp, an icon and the gallery image are placed and moved to
        // (90, 140), (-90, 0) and (90, 0), so none of them overlaps another.
        for (int p = 0; p < 2; p++) {
            ed.stampEdit.performClick();
            assertEquals(1, ed.recyclerView.getAdapter().getItemCount());
            click(ed.recyclerView, 0);
            idle(200);
            move(p, 90, 140);
            ed.ll_iconEdit.performClick();
            assertEquals(12, ed.recyclerView.getAdapter().getItemCount());
            click(ed.recyclerView, 4);
            idle(200);
            move(p, -90, 0);
            pickGalleryImage(ed, photo);
            idle(200);
            move(p, 90, 0);
            if (p == 0) {
                nextPage();
            }
        }
        // Two type-5 rows, one stamp per page. The second type-4 row is the icon from position 4
        // placed on the second page.
        assertEquals(2, rows(ed, 5).size());
        assertEquals(4, rows(ed, 4).get(1).getInt("index"));
        List<JSONObject> images = rows(ed, 1);
        assertEquals(2, images.size());
        // a picture smaller than 150 px is kept at its size
        Bitmap kept = BitmapFactory.decodeFile(images.get(0).getString("path"));
        assertEquals(120, kept.getWidth());
        List<Bitmap> flat = done(ed);
        assertMovedOnFlattenedPages(flat, 90, 140);
        assertMovedOnFlattenedPages(flat, -90, 0);
        for (int p = 0; p < 2; p++) {
            // The gallery image's green must appear at (90, 0) on both flattened pages, within
            // assertColor's tolerance.
            assertColor(0xFF00AA00, pixelAt(flat.get(p), 90, 0));
        }
    }

    @Test
    public void recentListsTheLatestTenAndPlacesEachAgain() throws Exception {
        Info_EditDocument ed = editor();
        ed.ll_recent.performClick();
        // With nothing placed yet, the recent sheet shows textViewNothing.
        assertEquals(View.VISIBLE, ed.layoutAction.findViewById(R.id.textViewNothing).getVisibility());
        ed.ll_recent.performClick();
        // Icons 0 to 10 are placed, then a bold date, the gallery image and icon 10 again. That is
        // fourteen placements, more than the ten the recent list keeps.
        for (int i = 0; i < 11; i++) {
            ed.ll_iconEdit.performClick();
            click(ed.recyclerView, i);
        }
        ed.ll_dateEdit.performClick();
        ed.findViewById(R.id.bold).performClick();
        click(ed.recyclerView, 2);
        pickGalleryImage(ed, photo("logo.png", 200, 160, 0xFF00AA00));
        ed.ll_iconEdit.performClick();
        click(ed.recyclerView, 10);
        nextPage();
        // The row count once the first page is left. Replaying from recent must add exactly three
        // rows to it.
        int before = rows(ed, 1).size() + rows(ed, 3).size() + rows(ed, 4).size();

        ed.ll_recent.performClick();
        RecyclerView recent = ed.recyclerView;
        assertEquals(10, recent.getAdapter().getItemCount());
        // Newest first: the icon at 0, the gallery image at 1 (shown in its card) and the bold
        // date at 2.
        assertEquals(View.VISIBLE, item(recent, 0).findViewById(R.id.iconCardView).getVisibility());
        assertEquals(View.VISIBLE, item(recent, 1).findViewById(R.id.cardView).getVisibility());
        TextView date = row(recent, 2);
        assertTrue(date.getTypeface().isBold());
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                ed.ll_recent.performClick();
            }
            click(ed.recyclerView, i);
            idle(200);
        }
        assertEquals(before + 3, rows(ed, 1).size() + rows(ed, 3).size() + rows(ed, 4).size());
        List<JSONObject> images = rows(ed, 1);
        // The replayed image goes on the current page, which is 1, and reuses the first image's
        // stored path.
        assertEquals(1, images.get(images.size() - 1).getInt("page"));
        assertEquals(images.get(0).getString("path"), images.get(images.size() - 1).getString("path"));
        // Row 1 of the type-3 rows is the replayed date, placed on page 1 with bold kept.
        JSONObject again = rows(ed, 3).get(1);
        assertEquals(1, again.getInt("page"));
        assertTrue(again.getBoolean("bold"));
    }

    @Test
    public void doneFlattensThePagesIntoSaveAsPdfAndBackAsksBeforeLeaving() throws Exception {
        Info_EditDocument ed = editor();
        ed.stampEdit.performClick();
        // back first closes the open sheet
        ed.onBackPressed();
        assertEquals(View.GONE, ed.layoutAction.getVisibility());
        assertTrue(fragments(ed).isEmpty());
        ed.stampEdit.performClick();
        click(ed.recyclerView, 0);
        idle(200);

        ed.tvSendButton.performClick();
        // The spinner is shown while the pages are exported.
        assertEquals(View.VISIBLE, ed.findViewById(R.id.spinKitView).getVisibility());
        Intent save = started(ed, SaveAsPdfActvity.class);
        assertFalse(save.getBooleanExtra("idcardSelect", true));
        ArrayList<String> pages = save.getStringArrayListExtra("selectionStrings");
        assertEquals(3, pages.size());
        // The annotated first page is passed as the exported JPEG, while the untouched third page
        // is passed as its PNG from the recent folder.
        assertEquals(Info_Constant.ExportPath + Info_Constant.Rec_id + "/Page_0.jpg", pages.get(0));
        assertTrue(pages.get(2).endsWith(Info_Constant.RecentPath + Info_Constant.Rec_id + "/Page_2.png"));
        // A PDF named after the document's file name is written under ExportedPath for this
        // record.
        assertTrue(new File(Info_Constant.ExportedPath + Info_Constant.Rec_id + "/" + ed.documentDetail.filename + ".pdf").exists());
        Bitmap flat = BitmapFactory.decodeFile(pages.get(0));
        // The flattened page has the width of the displayed image, not the 600 px of the photo.
        assertEquals(page(0).findViewById(R.id.imgDisplay).getWidth(), flat.getWidth());
        // The stamp, placed and not moved, is expected to leave red at the page centre.
        assertColor(Color.RED, pixelAt(flat, 0, 0));
        // back from Save as PDF: the editor is usable again
        controller.pause().resume();
        // Coming back from Save as PDF must hide the spinner again.
        assertEquals(View.GONE, ed.findViewById(R.id.spinKitView).getVisibility());

        // With no sheet open, back asks through EditBackDialog. No keeps the editor open and Yes
        // finishes it.
        ed.onBackPressed();
        idle(100);
        EditBackDialog ask = (EditBackDialog) fragments(ed).get(0);
        ask.getDialog().findViewById(R.id.btn_no).performClick();
        idle(100);
        assertFalse(ed.isFinishing());
        ed.onBackPressed();
        idle(100);
        ((EditBackDialog) fragments(ed).get(0)).getDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(ed.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Three photos picked on the selection screen, Done: the editor it opens, coach mark up. */
    static Info_EditDocument openNewDocument() throws Exception {
        // Three 600 by 800 photos in the page colours, listed in page order inside a single
        // folder.
        InfoPhotoFolder folder = new InfoPhotoFolder("Camera");
        for (int i = 0; i < 3; i++) {
            folder.getItems().add(new InfoPhotoItem(photo("scan_" + i + ".png", 600, 800, PAGE_COLORS[i]).getAbsolutePath()));
        }
        // The selection screen reads DashboardActivity.photoResult statically, so it is replaced
        // before that screen is built.
        DashboardActivity.photoResult = new InfoPhotoResult();
        DashboardActivity.photoResult.getFolders().add(folder);
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        // The album must be tapped first to fill imageRecycle, and the images are then tapped in
        // page order.
        click(selection.albumRecycle, 0);
        for (int i = 0; i < 3; i++) {
            click(selection.imageRecycle, i);
        }
        selection.findViewById(R.id.gallery_done).performClick();
        Intent edit = started(selection, Info_EditDocument.class);
        // The editor intent's "editid" must equal the record id the selection screen stored in
        // Info_Constant.Rec_id.
        assertEquals(Info_Constant.Rec_id, edit.getLongExtra("editid", -1));
        controller = Robolectric.buildActivity(Info_EditDocument.class, edit).setup();
        // 700 ms of looper time for the pages to be laid out and loaded.
        idle(700);
        return controller.get();
    }

    /**
     * For tests that don't check the coach mark: it is dismissed before they start.
     */
    static Info_EditDocument editor() throws Exception {
        Info_EditDocument ed = openNewDocument();
        dismissCoach(ed);
        return ed;
    }

    static void dismissCoach(Info_EditDocument ed) {
        ed.coachdone.performClick();
        // Lets the coach mark's hiding run before the tools are used.
        idle(300);
    }

    /**
     * Writes a solid-colour PNG of the given size to the app's cache dir. The same name overwrites
     * the earlier file.
     */
    static File photo(String name, int w, int h, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Image button of the editor, the only photo on the device picked in Info_GalleryActivity. */
    static void pickGalleryImage(Info_EditDocument ed, File photo) throws Exception {
        // Every query to the fake "media" provider returns one row built from the path, "7" and
        // "Pictures", whatever the URI. The projection must have three columns or
        // MatrixCursor.addRow throws.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{photo.getAbsolutePath(), "7", "Pictures"});
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ed.ll_galleryEdit.performClick();
        Intent request = started(ed, Info_GalleryActivity.class);
        Info_GalleryActivity gallery = Robolectric.buildActivity(Info_GalleryActivity.class, request).setup().get();
        // The album list is filled by a background load. It is polled up to 100 times, each a 20
        // ms sleep plus 10 ms of looper time.
        for (int i = 0; i < 100 && gallery.albumRecycle.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(10);
        }
        click(gallery.albumRecycle, 0);
        // back from the images goes to the folders
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, gallery.albumRecycle.getVisibility());
        assertFalse(gallery.isFinishing());
        click(gallery.albumRecycle, 0);
        // Looper time for the folder's images to load before the first is tapped.
        idle(600);
        click(gallery.imageRecycle, 0);
        // Tapping an image ends the gallery at once, with the picked image as its result.
        assertTrue(gallery.isFinishing());
        // Result code and data are delivered to the editor by hand.
        shadowOf(ed).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    static View page(int i) {
        // findViewByPosition returns null for a page not laid out, so callers ask only for pages
        // on screen.
        return Info_EditDocument.customGridLayoutManager.findViewByPosition(i);
    }

    /** Swipes to the next page and waits until the page left is captured. */
    static void nextPage() throws Exception {
        int from = Info_Constant.SelectedPage;
        // The page left is captured as Page_<index>.jpg in the export folder. lastModified returns
        // 0 while that file does not exist.
        File capture = new File(Info_Constant.ExportPath + Info_Constant.Rec_id + "/Page_" + from + ".jpg");
        long before = capture.lastModified();
        // A 250 px leftward swipe on the page list from (300, 30).
        drag(Info_EditDocument.pdfrecyclverview, 300, 30, -250, 0);
        idle(1000);
        // the capture runs on a worker thread
        for (long seen = -1, i = 0; i < 500 && (capture.lastModified() == before || capture.length() != seen); i++) {
            seen = capture.length();
            Thread.sleep(20);
        }
        assertEquals(from + 1, Info_Constant.SelectedPage);
    }

    /** Drags the sticker at the centre of the page by (dx, dy). */
    static void move(int page, float dx, float dy) {
        // Lets a sticker just placed, or a page just shown, settle before the layer is read.
        idle(100);
        View layer = page(page).findViewById(R.id.sticker_view);
        // A new sticker is placed at the centre of the layer, so the drag starts there.
        drag(layer, layer.getWidth() / 2f, layer.getHeight() / 2f, dx, dy);
        idle(100);
    }

    static void drag(View view, float x, float y, float dx, float dy) {
        // Down at (x, y), then ten moves 10 ms apart, each a tenth of the way, then up at the end
        // point after 110 ms. A dx of -80 steps by -8, and a drag of (0, 0) is a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A finger drag of the seek bar that ends on the given progress. */
    static void drag(SeekBar bar, int progress) {
        // setProgress alone reports a change not made by the user, so the start and stop of a
        // touch are sent around it as a finger drag would send them.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Done: the flattened pages handed to Save as PDF. */
    static List<Bitmap> done(Info_EditDocument ed) throws Exception {
        // started waits until the export has launched Save as PDF, then its page paths are decoded
        // in order.
        ed.tvSendButton.performClick();
        List<Bitmap> pages = new ArrayList<>();
        for (String path : started(ed, SaveAsPdfActvity.class).getStringArrayListExtra("selectionStrings")) {
            pages.add(BitmapFactory.decodeFile(path));
        }
        return pages;
    }

    /** Pages 1 and 2 show ink (dx, dy) from their centre, where it was moved to, and none left there. */
    static void assertMovedOnFlattenedPages(List<Bitmap> pages, float dx, float dy) {
        // Only the first two pages get annotations in these tests.
        for (int p = 0; p < 2; p++) {
            assertTrue("page " + p, ink(pages.get(p), p, dx, dy));
            assertFalse("page " + p, ink(pages.get(p), p, 0, 0));
        }
    }

    static int pixelAt(Bitmap page, float dx, float dy) {
        // The pixel (dx, dy) from the page centre, rounded to whole pixels.
        return page.getPixel(Math.round(page.getWidth() / 2f + dx), Math.round(page.getHeight() / 2f + dy));
    }

    /** Left, top of the opaque pixels of a sticker layer, or null when it is empty. */
    static int[] inkBox(Bitmap layer) {
        // The first row holding a pixel with alpha over 100 gives the top. The left edge is then
        // the smallest such x at or below that row, searched only left of the best so far. For
        // example, ink at (40, 10) and at (32, 15) gives {32, 10}.
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                if (Color.alpha(layer.getPixel(x, y)) > 100) {
                    int left = x;
                    for (int yy = y; yy < layer.getHeight(); yy++) {
                        for (int xx = 0; xx < left; xx++) {
                            if (Color.alpha(layer.getPixel(xx, yy)) > 100) {
                                left = xx;
                            }
                        }
                    }
                    return new int[]{left, y};
                }
            }
        }
        return null;
    }

    static void assertColor(int expected, int actual) {
        // Each of red, green and blue must differ by less than 40, and alpha is not compared. The
        // failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /** Whether the page (index, or -1 for a transparent layer) shows ink near (dx, dy) from its centre. */
    static boolean ink(Bitmap page, int index, float dx, float dy) {
        // The 25 by 25 pixel window around the point must lie inside the bitmap, or getPixel
        // throws.
        int x0 = Math.round(page.getWidth() / 2f + dx);
        int y0 = Math.round(page.getHeight() / 2f + dy);
        // A layer is compared by alpha over 100. A page counts as inked when the channel
        // differences from its fill colour sum to over 90: black on 0xFFFFF8E0 gives 255 + 248 +
        // 224.
        int bg = index < 0 ? Color.TRANSPARENT : PAGE_COLORS[index];
        for (int x = x0 - 12; x <= x0 + 12; x++) {
            for (int y = y0 - 12; y <= y0 + 12; y++) {
                int c = page.getPixel(x, y);
                if (index < 0 ? Color.alpha(c) > 100 : Math.abs(Color.red(c) - Color.red(bg)) + Math.abs(Color.green(c) - Color.green(bg))
                        + Math.abs(Color.blue(c) - Color.blue(bg)) > 90) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The document's annotation rows of one type, oldest first: property JSON plus "page". */
    static List<JSONObject> rows(Info_EditDocument ed, int type) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        Fill_DBAdapter db = new Fill_DBAdapter(ed);
        db.open();
        // getAllAnno returns every annotation of the record, and only rows of the asked type are
        // kept, in cursor order.
        Cursor cursor = db.getAllAnno(Info_Constant.Rec_id);
        for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex(Fill_DBAdapter.annotationType)) == type) {
                JSONObject row = new JSONObject(cursor.getString(cursor.getColumnIndex(Fill_DBAdapter.annotationProperty)));
                // The page number is added to the property JSON so that callers can check which
                // page a row is on.
                row.put("page", cursor.getInt(cursor.getColumnIndex(Fill_DBAdapter.pdfPageNumber)));
                // Every kept row must have a stored matrix, which holds where the annotation was
                // moved to.
                assertFalse(cursor.getString(cursor.getColumnIndex(Fill_DBAdapter.pdfMatrix)).isEmpty());
                rows.add(row);
            }
        }
        cursor.close();
        db.close();
        return rows;
    }

    static Info_Category category(String value) {
        // All suggestion values are made under the one category, "Name".
        return new Info_Category("Name", value);
    }

    static Bitmap screen(Activity activity) {
        // Draws the window's decor view as laid out, so the pixels are those shown on screen.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    static List<Fragment> fragments(Info_EditDocument ed) {
        List<Fragment> dialogs = new ArrayList<>();
        // Only EditBackDialog fragments are kept, so other fragments don't count as the back
        // dialog.
        for (Fragment fragment : ed.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EditBackDialog) {
                dialogs.add(fragment);
            }
        }
        return dialogs;
    }

    static TextView row(RecyclerView list, int position) {
        // The date text view, which the date list and the recent list's date rows both use.
        return item(list, position).findViewById(R.id.datetxt);
    }

    static View item(RecyclerView list, int position) {
        idle(50);
        // A row has to be scrolled into view and laid out before its view holder exists. Without
        // that the lookup returns null and itemView throws.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a list, on its card when it has one (the rows' click targets). */
    static void click(RecyclerView list, int position) {
        View item = item(list, position);
        // The card is tapped when it carries a click listener, otherwise the whole row is.
        View card = item.findViewById(R.id.cardview);
        (card != null && card.hasOnClickListeners() ? card : item).performClick();
        idle(50);
    }

    /** The next activity started of that class, skipping others (coach marks), waiting for threads. */
    static Intent started(Activity activity, Class<?> type) throws Exception {
        // Polls up to 200 times, each a 20 ms sleep plus 10 ms of looper time.
        // getNextStartedActivity consumes what it returns, so intents of other classes are skipped
        // for good.
        for (int i = 0; i < 200; i++) {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    return intent;
                }
            }
            Thread.sleep(20);
            idle(10);
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    static int startedCount(Activity activity, Class<?> type) {
        int count = 0;
        Intent intent;
        // Drains every intent started so far and counts those of the given class.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                count++;
            }
        }
        return count;
    }

    /** The suggestion count once the filter, which runs on a worker thread, has reached it. */
    static int filtered(RecyclerView suggestions, int expected) throws Exception {
        // Polls up to 200 times, each a 10 ms sleep plus 10 ms of looper time, and returns the
        // count, matched or not, so the caller's assertion reports the last value.
        for (int i = 0; i < 200 && suggestions.getAdapter().getItemCount() != expected; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return suggestions.getAdapter().getItemCount();
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs what falls due. Other threads are
        // not waited for, which is why the pollers also sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
