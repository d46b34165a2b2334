/*
 * Drives AllFileActivity under Robolectric over files that AppFiles saves through the real save
 * screen, then checks each of the four tabs in turn. rows shows a page, idles the main looper and
 * returns its laid-out rows. row and names then find rows by the text in the view that NAME gives
 * for that page. Started activities are read with next, which takes them one at a time in start
 * order, so each test consumes them in sequence. assertSelecting compares toolbar and row controls
 * against the expected selection mode.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.files;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.idle;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.next;
import static velrilio.camerascaneapp.documentscanner.Activity.AppFiles.text;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import velrilio.camerascaneapp.documentscanner.ApiList.AdsActivity;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.Utils.SkyNonSwipeableViewPager;

/**
 * All Files over the files the app made, opened as the ID card save opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AllFileActivityTest {

    /** Per page: the name and date views of a row, a folder, two of its files and their type. */
    private static final int[] NAME = {R.id.docname, R.id.contextTextView, R.id.contextTextView, R.id.docname};
    /**
     * All four arrays are indexed by page. Pages 0 and 3 show document rows and pages 1 and 2 show
     * history rows, matching the list id that rows picks with page % 3.
     */
    private static final int[] DATE = {R.id.doctimestamp, R.id.dateTextView, R.id.dateTextView, R.id.doctimestamp};
    /**
     * Paths relative to getFilesDir. Each is joined with a name from TWO to rebuild the file a row
     * stands for; page 3 lies inside the Doc-Scanner folder.
     */
    private static final String[] DIR = {"PDFCREATE/Doc-Scanner/", "QRCode/", "PDFCREATE/ID-Cards/", "PDFCREATE/Doc-Scanner/Receipts/"};
    /**
     * The first name of each pair goes through the whole row menu. The second name's base is the
     * taken name that rename must refuse. Both names are selected together in the selection test.
     */
    private static final String[][] TWO = {{"Scan1.pdf", "Secret.pdf"}, {AppFiles.QR, AppFiles.QR2}, {"Card1.pdf", "Card2.pdf"},
            {"Receipts0.jpg", "Receipts1.jpg"}};
    /**
     * Expected type for open-with; the share check compares only the part before the slash.
     */
    private static final String[] TYPE = {"application/pdf", "image/jpeg", "application/pdf", "image/jpeg"};

    /**
     * Kept so tests can recreate and tear down the same activity. activity and pager must be
     * re-read after recreate, because they then point at a new instance.
     */
    private ActivityController<AllFileActivity> controller;
    private AllFileActivity activity;
    private SkyNonSwipeableViewPager pager;

    @Before
    public void setUp() throws Exception {
        // setup runs create through resume. The intent comes from the ID card save, so the screen
        // starts as it does after that save.
        controller = Robolectric.buildActivity(AllFileActivity.class, AppFiles.make()).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
        // Lets posted work run before any test reads the lists.
        idle();
    }

    @Test
    public void tabsListTheSavedFilesAndTheDrawerAndBackLeave() throws Exception {
        // Opened with the ID card intent, the pager starts on page 2, the ID card tab.
        assertEquals(2, pager.getCurrentItem());
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // Page 3 expects a JPG named after each PDF save next to the two Receipts images. Sets
        // make the comparison ignore row order.
        List<Set<String>> expected = Arrays.asList(set("Scan1.pdf", "Secret.pdf"), set(AppFiles.QR, AppFiles.QR2),
                set("Card1.pdf", "Card2.pdf"), set("Scan1.jpg", "Secret.jpg", "Receipts0.jpg", "Receipts1.jpg"));
        // Rows show dates as dd-MM-yyyy, and every file was written during setUp, so each row is
        // expected to show today.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        for (int page = 0; page < 4; page++) {
            assertEquals(expected.get(page), names(page));
            for (View row : rows(page)) {
                assertEquals(today, text(row, DATE[page]));
                AppFiles.waitForImage((ImageView) row.findViewById(R.id.thumbnail));
            }
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.cancelButton).performClick();
        // the drawer slides in as the window draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // At most 50 rounds of 20 ms, about one second of looper time. Drawing the decor view each
        // round is what moves the drawer animation forward.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Parallel arrays: the drawer entry at each index must start the screen at the same index.
        int[] entries = {R.id.ll_document_scanner, R.id.ll_nav_qr_scanner, R.id.ll_id_card, R.id.ll_album_app};
        Class<?>[] screens = {DocumentScannerActivity.class, QRDashboardActivity.class, IDScannerScannerActivity.class, AdsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        activity.findViewById(R.id.ll_more_app).performClick();
        // The more-apps entry opens the store page built from this app's own package name.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()), next().getData());

        // Back from a screen opened by the ID card save starts the dashboard and finishes.
        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Built with no intent, the screen starts on page 0, and back only finishes it, starting
        // nothing, so next returns null.
        AllFileActivity plain = Robolectric.buildActivity(AllFileActivity.class).setup().get();
        assertEquals(0, ((SkyNonSwipeableViewPager) plain.findViewById(R.id.pager)).getCurrentItem());
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(next());
    }

    @Test
    public void rowActionsWorkOnEveryTab() throws Exception {
        for (int page = 0; page < 4; page++) {
            File file = new File(files(), DIR[page] + TWO[page][0]);
            rows(page);
            row(page, file.getName()).performClick();
            Intent open = next();
            // Even pages hold PDFs, which open in PdfActivity with the path under position. Odd
            // pages hold images, which open in ShareImageActivity with the path under path.
            if (page % 2 == 0) {
                assertEquals(PdfActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(file.getAbsolutePath(), open.getStringExtra("position"));
            } else {
                assertEquals(ShareImageActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(file.getAbsolutePath(), open.getStringExtra("path"));
            }
            final int p = page;
            // p is a final copy of the loop index for the lambda. The taken name drops the
            // extension, for example Secret.pdf becomes Secret.
            AppFiles.checkRowMenu(activity, name -> row(p, name), file, TYPE[page],
                    TWO[page][1].substring(0, TWO[page][1].lastIndexOf('.')), "Renamed" + page);
        }
    }

    @Test
    public void selectionSharesThenDeletesOnEveryTab() throws Exception {
        for (int page = 0; page < 4; page++) {
            // Counted before deleting, so the end check can expect exactly two fewer rows.
            int before = rows(page).size();
            select(page, TWO[page]);
            activity.findViewById(R.id.iv_shareall).performClick();
            Intent share = next();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
            Set<String> shared = new HashSet<>();
            // Only the last path segment of each uri is compared, so the check holds whatever path
            // prefix the provider uses.
            for (Uri uri : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
                shared.add(uri.getLastPathSegment());
            }
            assertEquals(set(TWO[page]), shared);
            // A second of looper time lets delayed work that ends selection mode after sharing run
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertSelecting(page, false);

            select(page, TWO[page]);
            activity.findViewById(R.id.iv_deleteall).performClick();
            // Confirms the delete dialog; without the ok tap nothing is removed.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertSelecting(page, false);
            for (String name : TWO[page]) {
                assertFalse(name, new File(files(), DIR[page] + name).exists());
            }
            assertEquals(before - 2, rows(page).size());
        }
        rows(0);
        activity.findViewById(R.id.iv_select_files).performClick();
        // Back while selecting must only leave selection mode, so the screen is not finishing
        // afterwards.
        activity.onBackPressed();
        assertSelecting(0, false);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreatedScreenDropsItsOpenSheetsAndSelectsOnTheShownTabs() throws Exception {
        rows(0);
        // Opens the info sheet and then the rename sheet, both shown under the empty tag, so
        // recreate has open sheets to deal with.
        AppFiles.menu(row(0, "Scan1.pdf"), R.id.action_info);
        AppFiles.menu(row(0, "Scan1.pdf"), R.id.action_rename);
        controller.recreate();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
        idle();
        // No fragment with that tag after recreate means neither sheet came back.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        activity.findViewById(R.id.iv_select_files).performClick();
        assertSelecting(0, true);
        row(0, "Scan1.pdf").performClick();
        activity.findViewById(R.id.iv_shareall).performClick();
        // Exactly the one tapped row is shared, which shows selection works on the recreated tabs.
        assertEquals(1, next().<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void qrFilesInASubfolderAreListedAndKeepTheirTypeWhenRenamed() throws Exception {
        // Written in a subfolder of QRCode before a new activity is built, so page 1 has to find
        // it when it first loads.
        File png = AppFiles.qr("Saved/Code.png", Color.RED);
        activity = Robolectric.buildActivity(AllFileActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
        assertEquals(set(AppFiles.QR, AppFiles.QR2, "Code.png"), names(1));
        AppFiles.menu(row(1, "Code.png"), R.id.action_rename);
        Dialog rename = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) rename.findViewById(R.id.ed_foldername)).setText("Ticket");
        rename.findViewById(R.id.tv_ok).performClick();
        idle();
        // The new file keeps its .png extension and stays in the same subfolder.
        assertTrue(new File(png.getParent(), "Ticket.png").exists());
        assertEquals(set(AppFiles.QR, AppFiles.QR2, "Ticket.png"), names(1));
    }

    @Test
    public void leavingWhileAListRefreshesDoesNotCrash() throws Exception {
        // mListener is the refresh listener SwipeRefreshLayout keeps privately. Reading it by
        // reflection lets onRefresh be called directly, without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // tab1 and tab3 are pages 1 and 2, the two tabs whose layout has the history refresh
        // layout.
        for (Fragment tab : new Fragment[]{activity.tab1, activity.tab3}) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.getView().findViewById(R.id.historySwipeRefreshLayout))).onRefresh();
        }
        // Tears the activity down while both refreshes may still be pending. Three seconds of
        // looper time then let delayed refresh work run; the test passes if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    private void select(int page, String... names) {
        rows(page);
        activity.findViewById(R.id.iv_select_files).performClick();
        idle();
        assertSelecting(page, true);
        // A down event at (10, 10). The pager must not consume it while selecting, which shows
        // paging is off.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onTouchEvent(down));
        for (String name : names) {
            row(page, name).performClick();
        }
    }

    private void assertSelecting(int page, boolean selecting) {
        // Idles first so that posted visibility changes have landed before they are read.
        idle();
        int on = selecting ? View.VISIBLE : View.GONE;
        assertEquals(on, activity.findViewById(R.id.iv_shareall).getVisibility());
        assertEquals(on, activity.findViewById(R.id.iv_deleteall).getVisibility());
        assertEquals(on, activity.findViewById(R.id.tab_touch_block).getVisibility());
        assertEquals(selecting ? View.GONE : View.VISIBLE, activity.findViewById(R.id.iv_select_files).getVisibility());
        // Each row shows its select mark only while selecting and its more button only when not
        // selecting.
        for (View row : rows(page)) {
            assertEquals(on, row.findViewById(R.id.iv_select).getVisibility());
            assertEquals(selecting ? View.GONE : View.VISIBLE, row.findViewById(R.id.iv_more).getVisibility());
        }
    }

    /** Shows the page and returns its laid-out rows. */
    private List<View> rows(int page) {
        // Setting the item and idling lets the page's fragment create and lay out its list before
        // it is read.
        pager.setCurrentItem(page);
        idle();
        // Fragment fields are not in page order: page 0 is tab2, page 1 is tab1, page 2 is tab3
        // and page 3 is tab4.
        Fragment tab = new Fragment[]{activity.tab2, activity.tab1, activity.tab3, activity.tab4}[page];
        RecyclerView list = tab.getView().findViewById(page % 3 == 0 ? R.id.rvDocs : R.id.historyRecyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Only laid-out rows exist as children, so this fails if any adapter item is missing from
        // the layout and keeps row lookups complete.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    /**
     * Scans the shown rows by name and returns null when none matches. Tests rely on that null to
     * check that a file's row is gone.
     */
    private View row(int page, String name) {
        for (View row : rows(page)) {
            if (name.equals(text(row, NAME[page]))) {
                return row;
            }
        }
        return null;
    }

    /**
     * A set, so order is ignored and duplicate names count once.
     */
    private Set<String> names(int page) {
        Set<String> names = new HashSet<>();
        for (View row : rows(page)) {
            names.add(text(row, NAME[page]));
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }
}
