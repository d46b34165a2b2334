/*
 * Exercises the two saved-PDF list screens end to end through one shared routine, listScreen. It
 * saves a one-page PDF through the save screen, then opens the list and checks the row's name,
 * date and thumbnail. It then runs each row-menu action on that PDF and finishes with the
 * navigation drawer. The two tests differ only in the flag, the output folder and which drawer
 * entries should start another screen. The helper methods drive the popup menu and the rename
 * dialog, and let the drawer's slide run.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.camerascaneapp.documentscanner.ScanSteps.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import velrilio.camerascaneapp.documentscanner.ApiList.AdsActivity;
import velrilio.camerascaneapp.documentscanner.R;

/**
 * The Document Scanner and ID Card Scanner screens: the saved PDFs with name, date and thumbnail,
 * opening one, its menu (open with, share, info, rename, delete) and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerListScreensTest {

    @Test
    public void documentScannerListsItsPdfs() throws Exception {
        // On the document list, its own drawer entry is null, so tapping it must only close the
        // drawer; the ID card entry must start the ID card screen.
        listScreen(DocumentScannerActivity.class, false, "Doc-Scanner", null, IDScannerScannerActivity.class);
    }

    @Test
    public void idCardScannerListsItsPdfs() throws Exception {
        // Mirrors the document case: the ID-card flag, the ID-Cards folder, a null own entry and a
        // document entry that starts the document screen, plus the screen's title text.
        Activity screen = listScreen(IDScannerScannerActivity.class, true, "ID-Cards", DocumentScannerActivity.class, null);
        assertEquals("ID Card Scanner", ((TextView) screen.findViewById(R.id.tv_id_card_scanner)).getText().toString());
    }

    /** Runs the drawer's slide; Robolectric draws nothing, so its scroll step is called here. */
    private static void settle(DrawerLayout drawer) {
        // Ten rounds of 100 ms give the slide one second of simulated time; each round calls
        // computeScroll after idling so the drag helper moves the drawer one step further.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    private static void menu(RecyclerView docs, int item) {
        // The more icon of the first row is tapped, so every menu action in the test applies to
        // whichever PDF is listed first.
        row(docs, 0).findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id, so the popup never has to be
        // shown or tapped.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /**
     * With a null name the dialog's field is left as the dialog filled it; the caller uses that
     * for a rename to the current name. The test expects the OK tap to apply or refuse the rename.
     */
    private static void rename(RecyclerView docs, String name) {
        menu(docs, R.id.action_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.ed_foldername)).setText(name);
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    /** A PDF saved by the app in the screen's folder, then every action of the screen on it. */
    private static Activity listScreen(Class<? extends Activity> type, boolean idCard, String folder,
                                       Class<?> documentScannerItem, Class<?> idCardItem) throws Exception {
        // The page image goes under Recent/1 at 200 by 300 pixels in plain red, and its absolute
        // path is the single entry in the selection list handed to the save screen.
        freshFileProvider();
        File page = image(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Recent/1/Page_0.png"), 200, 300, Color.RED);
        ArrayList<String> pages = new ArrayList<>();
        pages.add(page.getAbsolutePath());
        // The save screen gets the same idcardSelect flag as the list screen under test, so the
        // PDF should land in that screen's folder, Doc-Scanner or ID-Cards.
        save(Robolectric.buildActivity(SaveAsPdfActvity.class, new Intent(RuntimeEnvironment.getApplication(), SaveAsPdfActvity.class)
                .putExtra("selectionStrings", pages).putExtra("idcardSelect", idCard)).setup().get(), "Scan", true);
        // The expected output path is files/PDFCREATE/<folder>/Scan.pdf, built from the name
        // "Scan" passed to save.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDFCREATE/" + folder);
        File pdf = new File(dir, "Scan.pdf");

        // The list screen is opened with the same flag and must show exactly the one PDF saved
        // above.
        Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("idcardSelect", idCard)).setup().get();
        RecyclerView docs = screen.findViewById(R.id.rvDocs);
        assertEquals(1, docs.getAdapter().getItemCount());
        View row = row(docs, 0);
        assertEquals("Scan.pdf", ((TextView) row.findViewById(R.id.docname)).getText().toString());
        // The timestamp is today's date formatted as two-digit day, two-digit month and four-digit
        // year joined by hyphens, in the default locale.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.doctimestamp)).getText().toString());
        // The thumbnail is checked by polling, because the test expects it to arrive after the row
        // is bound rather than at once. The row is looked up again on each poll instead of reusing
        // the captured view.
        waitUntil(() -> ((ImageView) row(docs, 0).findViewById(R.id.thumbnail)).getDrawable() != null);

        row.performClick();
        // A row tap is expected to start the PDF viewer with the file's absolute path in the extra
        // named "position".
        assertEquals(pdf.getAbsolutePath(), started(PdfActivity.class).getStringExtra("position"));
        menu(docs, R.id.action_open_with);
        // Open with must hand over a content Uri from the app's own provider authority, not a file
        // path. The resolver must report application/pdf for it.
        Uri uri = next().getData();
        assertEquals("velrilio.camerascaneapp.documentscanner.provider", uri.getAuthority());
        assertEquals("application/pdf", screen.getContentResolver().getType(uri));
        menu(docs, R.id.action_share);
        // Share is checked as a wrapper intent: its EXTRA_INTENT holds the real send intent, whose
        // stream must be the same Uri that open with used.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(docs, R.id.action_info);
        assertEquals("Scan.pdf", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        // The info dialog is closed before the next menu action, so that the later ShadowDialog
        // lookups reach the rename dialog instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // renaming to the same name keeps the file; a new name moves the PDF and its thumbnail
        rename(docs, null);
        assertTrue(pdf.exists());
        // renaming onto another PDF's name is refused, and both are kept
        File other = new File(dir, "Other.pdf");
        // A one-byte Other.pdf is written so that an overwrite would be detectable: after the
        // refused rename its length must still be 1.
        Files.write(other.toPath(), new byte[]{1});
        rename(docs, "Other");
        assertTrue(pdf.exists() && other.length() == 1);
        // Other.pdf is removed so that the next rename meets no clash.
        other.delete();
        rename(docs, "Renamed");
        assertFalse(pdf.exists());
        // The rename must move both the PDF and its thumbnail, which sits in the folder's data
        // subfolder as a .jpg of the same base name.
        assertTrue(new File(dir, "Renamed.pdf").exists() && new File(dir, "data/Renamed.jpg").exists());
        assertEquals("Renamed.pdf", ((TextView) row(docs, 0).findViewById(R.id.docname)).getText().toString());
        menu(docs, R.id.action_delete);
        // Delete asks for confirmation; only the dialog's ok tap removes the file and empties the
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertFalse(new File(dir, "Renamed.pdf").exists());
        assertEquals(0, docs.getAdapter().getItemCount());

        // the drawer
        DrawerLayout drawer = screen.findViewById(R.id.baby_art_drawer_layout);
        click(screen, R.id.iv_menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Opening the drawer is expected to shift the main content right by 280 dp, converted to
        // pixels with the display density; at density 2 that is 560 pixels, within 1.
        assertEquals(280 * screen.getResources().getDisplayMetrics().density, screen.findViewById(R.id.main).getTranslationX(), 1f);
        int[] items = {R.id.ll_nav_qr_scanner, R.id.ll_all_file, R.id.ll_album_app, R.id.ll_document_scanner, R.id.ll_id_card};
        Class<?>[] screens = {QRDashboardActivity.class, AllFileActivity.class, AdsActivity.class, documentScannerItem, idCardItem};
        // Each entry starts with the drawer reopened without animation, so every item is tapped
        // from the open state. Each tap must close it again.
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            click(screen, items[i]);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // A null target is the screen's own entry; its tap is expected only to close the
            // drawer.
            if (screens[i] != null) {
                started(screens[i]);
            }
        }
        // After the loop no further started activity may remain, which shows the null entries
        // started nothing.
        assertEquals(null, shadowOf(screen.getApplication()).peekNextStartedActivity());
        click(screen, R.id.ll_more_app);
        // The more-apps entry must open a store details link; only the prefix is fixed, because
        // the package id follows it.
        assertTrue(next().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        click(screen, R.id.ll_privacy_policy_app);
        // The privacy entry must open the exact policy page address given here.
        assertEquals("https://policy.example/privacy.html", next().getDataString());
        return screen;
    }
}
