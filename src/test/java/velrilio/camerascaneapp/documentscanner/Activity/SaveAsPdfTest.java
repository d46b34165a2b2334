/*
 * Robolectric tests for SaveAsPdfActvity. Each test sets options through the screen's dialogs,
 * saves, and opens the written PDF with PDFBox to check encryption, permissions, page size,
 * embedded image type, page numbers and rendered colours. screen() writes 200x300 page images into
 * Recent/7 and starts the screen with their paths. option() clicks an option icon and returns the
 * newest dialog, and ok() confirms it and idles. click, idle, image, find, save and waitUntil come
 * from ScanSteps. A number style or scale type saved with its default box ticked is picked up by a
 * later screen.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import velrilio.camerascaneapp.documentscanner.R;

/** Save as PDF: each option reaches the written PDF; save as images; the empty name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAsPdfTest {

    /** Pages as the editor hands them over: PNG files, one holding JPEG bytes under its .png name. */
    private SaveAsPdfActvity screen(int count) throws Exception {
        // Pages go under Recent/7 in the app's files directory.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Recent/7");
        // Page i takes colour i, so count can be at most 3.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<String> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File page = new File(dir, "Page_" + i + ".png");
            // Page 1 is written as JPEG and renamed to a .png name, so the screen meets JPEG bytes
            // behind a PNG extension.
            if (i == 1) {
                image(new File(dir, "jpeg.jpg"), 200, 300, colors[i]).renameTo(page);
            } else {
                image(page, 200, 300, colors[i]);
            }
            pages.add(page.getAbsolutePath());
        }
        // The page paths travel in the selectionStrings list extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAsPdfActvity.class).putExtra("selectionStrings", pages);
        return Robolectric.buildActivity(SaveAsPdfActvity.class, intent).setup().get();
    }

    private static Dialog option(SaveAsPdfActvity screen, int icon) {
        click(screen, icon);
        // The newest dialog is the one the icon just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.btn_ok).performClick();
        // Idling runs the work the OK click posted.
        idle();
    }

    private static boolean near(int argb, int r, int g, int b) {
        // True when each RGB channel lies within 39 of the target; alpha is ignored. For example,
        // 0xFF00FFFF against (0, 255, 255) gives true.
        return Math.abs((argb >> 16 & 255) - r) < 40 && Math.abs((argb >> 8 & 255) - g) < 40 && Math.abs((argb & 255) - b) < 40;
    }

    @Test
    public void theChosenOptionsShapeThePasswordProtectedPdf() throws Exception {
        SaveAsPdfActvity screen = screen(3);
        Dialog dialog = option(screen, R.id.iv_pw_protect_pdf);
        // OK stays disabled until a password is typed.
        assertFalse(dialog.findViewById(R.id.btn_ok).isEnabled());
        ((EditText) dialog.findViewById(R.id.password)).setText("secret");
        ok(dialog);
        dialog = option(screen, R.id.iv_image_compress_pdf);
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(50);
        ok(dialog);
        dialog = option(screen, R.id.iv_set_img_scale_type);
        ((RadioButton) dialog.findViewById(R.id.stretch_image)).setChecked(true);
        ok(dialog);
        dialog = option(screen, R.id.iv_set_page_size);
        ((RadioButton) dialog.findViewById(R.id.rb_page_size_a5)).setChecked(true);
        ok(dialog);
        dialog = option(screen, R.id.iv_add_page_margin);
        int[] bars = {R.id.sb_top, R.id.sb_bottom, R.id.sb_right, R.id.sb_left};
        // The margins match the bar order: top 20, bottom 30, right 40, left 50.
        int[] margins = {20, 30, 40, 50};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) dialog.findViewById(bars[i])).setProgress(margins[i]);
        }
        ok(dialog);
        dialog = option(screen, R.id.iv_show_number);
        ((RadioButton) dialog.findViewById(R.id.page_num_opt1)).setChecked(true);
        ok(dialog);
        AlertDialog colour = (AlertDialog) option(screen, R.id.iv_set_page_color);
        // The colour picker's hex field is found inside the decor view; cyan becomes the page
        // colour.
        find(colour.getWindow().getDecorView(), EditText.class).setText("#00FFFF");
        colour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // an empty name is refused in the dialog
        click(screen, R.id.saveButton);
        // Saving with an empty name sets an error on the name field, and the dialog stays open.
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.ok).performClick();
        assertEquals("Enter Document Name", ((EditText) name.findViewById(R.id.etPDFName)).getError().toString());
        assertTrue(name.isShowing());
        name.dismiss();

        // Saving as PDF starts the files screen at redirectPage 0 and shows a success snackbar.
        Intent files = save(screen, "Report", true);
        assertEquals(0, files.getIntExtra("redirectPage", -1));
        SnackbarContentLayout message = find(screen.findViewById(android.R.id.content), SnackbarContentLayout.class);
        assertEquals("Pdf File Create Successfully ", message.getMessageView().getText().toString());
        File pdf = new File(screen.getFilesDir(), "PDFCREATE/Doc-Scanner/Report.pdf");
        // A jpg named after the document is also written to the data folder.
        assertTrue(new File(pdf.getParentFile(), "data/Report.jpg").length() > 0);
        try {
            // Opening without the password must throw InvalidPasswordException.
            Loader.loadPDF(pdf).close();
            fail("opened without its password");
        } catch (InvalidPasswordException expected) {
            // the password is needed
        }
        try (PDDocument document = Loader.loadPDF(pdf, "secret")) {
            assertEquals(3, document.getNumberOfPages());
            AccessPermission allowed = document.getCurrentAccessPermission();
            // The owner permissions allow only printing and extracting content; every other
            // checked permission is denied.
            assertTrue(allowed.canPrint() && allowed.canExtractContent());
            assertFalse(allowed.canModify() || allowed.canModifyAnnotations() || allowed.canFillInForm()
                    || allowed.canAssembleDocument() || allowed.canExtractForAccessibility() || allowed.canPrintFaithful());
            PDPage page = document.getPage(1);
            // A5 in points: 148 mm x 72 / 25.4 is about 419.5 wide and 210 mm gives about 595.3
            // high.
            assertEquals(419.5f, page.getMediaBox().getWidth(), 0.5f);
            assertEquals(595.3f, page.getMediaBox().getHeight(), 0.5f);
            // The first XObject on the JPEG-backed page is its image, embedded as jpg.
            PDImageXObject image = (PDImageXObject) page.getResources().getXObject(page.getResources().getXObjectNames().iterator().next());
            assertEquals("jpg", image.getSuffix());
            String text = new PDFTextStripper().getText(document);
            assertTrue(text, text.contains("Page 1 of 3") && text.contains("Page 3 of 3"));

            // page colour in the margins (left 50, right 40, top 20, bottom 30), the image stretched between
            BufferedImage shown = new PDFRenderer(document).renderImage(1, 1f);
            int w = shown.getWidth();
            int h = shown.getHeight();
            int[][] cyan = {{45, 300}, {w - 35, 300}, {200, 15}, {100, h - 25}};
            int[][] green = {{55, 300}, {w - 45, 300}, {200, 25}, {100, h - 35}};
            for (int i = 0; i < 4; i++) {
                assertTrue("margin " + i, near(shown.getRGB(cyan[i][0], cyan[i][1]), 0, 255, 255));
                assertTrue("image " + i, near(shown.getRGB(green[i][0], green[i][1]), 0, 255, 0));
            }
        }
    }

    @Test
    public void defaultNumberStyleRemovedPasswordAndAMissingPage() throws Exception {
        SaveAsPdfActvity screen = screen(2);
        Dialog dialog = option(screen, R.id.iv_show_number);
        ((RadioButton) dialog.findViewById(R.id.page_num_opt2)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.set_as_default)).setChecked(true);
        ok(dialog);
        dialog = option(screen, R.id.iv_pw_protect_pdf);
        ((EditText) dialog.findViewById(R.id.password)).setText("secret");
        ok(dialog);
        dialog = option(screen, R.id.iv_pw_protect_pdf);
        ((EditText) dialog.findViewById(R.id.password)).setText("other");
        // Remove clears the password even though the dialog is then cancelled, and the typed
        // "other" is never applied, so the PDF is not encrypted.
        dialog.findViewById(R.id.tv_remove).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        save(screen, "Plain", true);
        try (PDDocument document = Loader.loadPDF(new File(screen.getFilesDir(), "PDFCREATE/Doc-Scanner/Plain.pdf"))) {
            assertFalse(document.isEncrypted());
            String text = new PDFTextStripper().getText(document);
            assertTrue(text, text.contains("1 of 2") && text.contains("2 of 2") && !text.contains("Page"));
        }

        // a new screen starts from the stored number style; a page it cannot read leaves no PDF
        screen = screen(2);
        // Deleting the second page image makes the save fail.
        new File(screen.getIntent().getStringArrayListExtra("selectionStrings").get(1)).delete();
        // The new screen opens with the stored option 2 already checked.
        assertTrue(((RadioButton) option(screen, R.id.iv_show_number).findViewById(R.id.page_num_opt2)).isChecked());
        click(screen, R.id.saveButton);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPDFName)).setText("Broken");
        dialog.findViewById(R.id.ok).performClick();
        // The failure shows up asynchronously as a toast, so the test polls for it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Pdf File Not Created"));
        // After the failure the loader is hidden, no PDF exists and no screen was started.
        assertEquals(View.GONE, screen.findViewById(R.id.rv_loader).getVisibility());
        assertFalse(new File(screen.getFilesDir(), "PDFCREATE/Doc-Scanner/Broken.pdf").exists());
        assertNull(shadowOf(screen.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aNewScreenUsesTheStoredScaleTypeAndNumberStyle() throws Exception {
        SaveAsPdfActvity screen = screen(2);
        Dialog dialog = option(screen, R.id.iv_set_img_scale_type);
        ((RadioButton) dialog.findViewById(R.id.stretch_image)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.cbSetDefault)).setChecked(true);
        ok(dialog);
        dialog = option(screen, R.id.iv_show_number);
        ((RadioButton) dialog.findViewById(R.id.page_num_opt3)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.set_as_default)).setChecked(true);
        ok(dialog);

        // the new screen's dialogs stay closed
        save(screen(2), "Defaults", true);
        try (PDDocument document = Loader.loadPDF(new File(screen.getFilesDir(), "PDFCREATE/Doc-Scanner/Defaults.pdf"))) {
            // Option 3 writes the bare numbers only, so the text reduces to "1 2".
            assertEquals("1 2", new PDFTextStripper().getText(document).trim().replaceAll("\\s+", " "));
            // the 200x300 image stretched over the whole A4 page (no margins), not fitted inside it
            BufferedImage shown = new PDFRenderer(document).renderImage(0, 1f);
            // A uniform fit would scale the 200x300 image by about 2.81 to fit the 842 point
            // height, making it about 561 wide on a 595 wide page. Red at both x 2 and the last
            // columns therefore proves stretching.
            assertTrue(near(shown.getRGB(2, 420), 255, 0, 0) && near(shown.getRGB(shown.getWidth() - 3, 420), 255, 0, 0));
        }
    }

    @Test
    public void pagesSavedAsImagesMoveIntoTheirFolder() throws Exception {
        SaveAsPdfActvity screen = screen(2);
        ArrayList<String> pages = screen.getIntent().getStringArrayListExtra("selectionStrings");
        Intent files = save(screen, "Pages", false);
        // Saving as images starts the files screen with isBackpress true.
        assertTrue(files.getBooleanExtra("isBackpress", false));
        File folder = new File(screen.getFilesDir(), "PDFCREATE/Doc-Scanner/Pages");
        for (int i = 0; i < 2; i++) {
            // Each page becomes name plus index .jpg in a folder of that name, and the source page
            // files are removed.
            assertTrue(new File(folder, "Pages" + i + ".jpg").length() > 0);
            assertFalse(new File(pages.get(i)).exists());
        }
    }
}
