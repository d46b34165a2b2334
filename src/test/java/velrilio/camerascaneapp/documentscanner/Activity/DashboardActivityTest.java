/*
 * Robolectric tests for the dashboard screen: its tiles, the exit question, the gallery scan and
 * the update notice. Before each test a local SkyApiServer is started. It serves a temp JSON file,
 * which answer() rewrites between starts. start() opens a dashboard and waits until the static
 * MyApp.updateModel is filled. That field outlives each activity, so a test sets it back to null
 * whenever the next start must ask the server again. Dialogs are looked up as fragments tagged ""
 * after the main looper is idled. The exit question lives in the support fragment manager and the
 * update dialog in the framework one.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import skyapi.SkyApiServer;
import velrilio.camerascaneapp.documentscanner.ApiList.AdsActivity;
import velrilio.camerascaneapp.documentscanner.ApiList.SkyUpdateActivity;
import velrilio.camerascaneapp.documentscanner.ImageSelection.ImageSelectionActivity;
import velrilio.camerascaneapp.documentscanner.MainActivity;
import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.ScanSteps;
import velrilio.camerascaneapp.documentscanner.StartAppTest;

/** The home screen from the app's start: tiles, exit dialog, gallery scan and the update notice. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The update answer the server hands out; answer() overwrites it, so each start sees whatever
     * was written last.
     */
    private File update;
    /**
     * Server built from the update file; getRequests() is used to count how many starts actually
     * asked it.
     */
    private SkyApiServer server;

    @Before
    public void startServer() throws Exception {
        // The file must hold a valid answer before the server starts; the default is status 0,
        // version 8.
        update = File.createTempFile("update", ".json");
        answer("0", 8);
        server = StartAppTest.startSkyApiServer(update);
    }

    @After
    public void stopServer() {
        // Each test starts its own server, so the one from this test is stopped here.
        server.stop();
    }

    @Test
    public void tilesOpenTheirScreensAtOnceAndBackAsksBeforeLeaving() throws Exception {
        // Storage permissions are granted before MainActivity is built; the intent MainActivity
        // starts next is then used to open the dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardActivity dashboard = start(shadowOf(main).getNextStartedActivity());
        // The native ads list stays hidden on the dashboard.
        assertEquals(View.GONE, dashboard.findViewById(R.id.lv_nativeads).getVisibility());
        // tap() clicks a tile and returns the intent it started, so each tile is checked by the
        // class name of its target.
        assertEquals(DocumentScannerActivity.class.getName(), tap(dashboard, R.id.ll_document_scanner).getComponent().getClassName());
        assertEquals(QRDashboardActivity.class.getName(), tap(dashboard, R.id.ll_qr_scan_btn).getComponent().getClassName());
        assertEquals(AllFileActivity.class.getName(), tap(dashboard, R.id.ll_all_file).getComponent().getClassName());
        Intent idCard = tap(dashboard, R.id.ll_id_card);
        assertEquals(IDScannerScannerActivity.class.getName(), idCard.getComponent().getClassName());
        // Only the ID card tile marks its intent with idcardSelect true.
        assertTrue(idCard.getBooleanExtra("idcardSelect", false));
        assertEquals(AdsActivity.class.getName(), tap(dashboard, R.id.ll_more_app).getComponent().getClassName());
        Intent rate = tap(dashboard, R.id.ll_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens the store page for this package through ACTION_VIEW rather than an app
        // screen.
        assertEquals("https://play.google.com/store/apps/details?id=velrilio.camerascaneapp.documentscanner", rate.getDataString());

        // Back does not finish at once; it shows the exit question, and No must remove that dialog
        // fragment after idling and keep the activity running.
        dashboard.onBackPressed();
        exitDialog(dashboard).findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dashboard.isFinishing());
        assertTrue(dashboard.getSupportFragmentManager().getFragments().isEmpty());
        dashboard.onBackPressed();
        // Yes on a second exit question is what finishes the dashboard.
        exitDialog(dashboard).findViewById(R.id.btn_yes).performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void exitQuestionRestoredAfterTurningClosesInsteadOfCrashingOnATap() throws Exception {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        controller.get().onBackPressed();
        exitDialog(controller.get());
        // The exit dialog fragment is restored on recreate; after idling, none may remain under
        // the "" tag, so there is nothing left to tap.
        DashboardActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void galleryScanGroupsDevicePhotosByFolderForTheSelectionScreen() throws Exception {
        // fillGallery() returns the photo paths in order; the third one is expected as item 2 of
        // the Camera folder.
        List<String> photos = ScanSteps.fillGallery();

        start(null);
        // photoResult is a static field filled off the main thread, so the test polls until it
        // appears.
        idleUntil(() -> DashboardActivity.photoResult != null);
        // Two folders come back, Camera first with at least three photos and the other with a
        // single photo.
        assertEquals(2, DashboardActivity.photoResult.getFolders().size());
        assertEquals("Camera", DashboardActivity.photoResult.getFolders().get(0).getName());
        assertEquals(photos.get(2), DashboardActivity.photoResult.getFolders().get(0).getItems().get(2).getPath());
        assertEquals(1, DashboardActivity.photoResult.getFolders().get(1).getItems().size());

        // The selection screen is built without an intent, so the two albums it lists come from
        // the scan above.
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        RecyclerView albums = selection.findViewById(R.id.album_recycler);
        // A RecyclerView that is not attached binds no rows until it is measured and laid out,
        // here at 320 by 1000.
        albums.measure(0, 0);
        albums.layout(0, 0, 320, 1000);
        assertEquals(2, albums.getChildCount());
        // The Camera album row shows its photo count, 3.
        assertEquals("3", ((TextView) albums.getChildAt(0).findViewById(R.id.album_count)).getText().toString());
    }

    @Test
    public void status3ShowsTheUpdateDialogUntilDontShowAgainForThatVersion() throws Exception {
        // Status 3 with version 9 shows a dismissable update dialog; Cancel only closes it.
        answer("3", 9);
        updateDialog(start(null)).findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Resetting the kept answer makes the next start ask the server again.
        MyApp.updateModel = null;
        DashboardActivity dashboard = start(null);
        Dialog dialog = updateDialog(dashboard);
        // The dialog's subtext is the Message field, here "text 3".
        assertEquals("text 3", ((TextView) dialog.findViewById(R.id.tv_subtext)).getText().toString());
        dialog.findViewById(R.id.tv_dontshow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Don't show again stores show=false together with the answered version, 9, in the
        // update_dialog preferences.
        SharedPreferences prefs = dashboard.getSharedPreferences("update_dialog", 0);
        assertFalse(prefs.getBoolean("show", true));
        assertEquals(9, prefs.getInt("version", 0));

        MyApp.updateModel = null;
        dashboard = start(null);
        // With version 9 stored as declined, the same answer opens no dialog.
        assertNull(dashboard.getFragmentManager().findFragmentByTag(""));

        // A newer version, 10, brings the dialog back despite the stored flag.
        answer("3", 10);
        MyApp.updateModel = null;
        dashboard = start(null);
        updateDialog(dashboard).findViewById(R.id.tv_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=velrilio.camerascaneapp.documentscanner",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
        // One request per start: the four starts above each followed a reset of MyApp.updateModel.
        assertEquals(4, server.getRequests().size());
    }

    @Test
    public void status1And2OpenTheBlockingNoticeAndOtherAnswersLeaveTheDashboard() throws Exception {
        // Status 1 finishes the dashboard and starts SkyUpdateActivity, which is built here from
        // that started intent.
        answer("1", 5);
        DashboardActivity dashboard = start(null);
        assertTrue(dashboard.isFinishing());
        SkyUpdateActivity notice = Robolectric.buildActivity(SkyUpdateActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Status 1 fills the notice with the New_App_Title and Message fields under a fixed title.
        assertEquals("Important Notification", text(notice, R.id.tv_title));
        assertEquals("New app", text(notice, R.id.tv_subtitlemain));
        assertEquals("text 1", text(notice, R.id.tv_subtext));
        notice.findViewById(R.id.tv_updatebtn).performClick();
        // Its button opens New_App_Url.
        assertEquals("https://example.com/new", shadowOf(notice).getNextStartedActivity().getDataString());
        notice.onBackPressed();
        // Back is swallowed, so the notice blocks the app.
        assertFalse(notice.isFinishing());

        answer("2", 9);
        MyApp.updateModel = null;
        dashboard = start(null);
        assertTrue(dashboard.isFinishing());
        notice = Robolectric.buildActivity(SkyUpdateActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("New Update Available", text(notice, R.id.tv_title));
        // Status 2 hides the new-app subtitle, and its button leads to this app's store page
        // instead.
        assertEquals(View.GONE, notice.findViewById(R.id.tv_subtitlemain).getVisibility());
        notice.findViewById(R.id.tv_updatebtn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=velrilio.camerascaneapp.documentscanner",
                shadowOf(notice).getNextStartedActivity().getDataString());

        // Version 8 is this app's own: no notice, and the answer is kept for the process.
        answer("2", 8);
        // Version 8 matches the app's own, so no notice is started and the dashboard stays open.
        MyApp.updateModel = null;
        dashboard = start(null);
        assertFalse(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        start(null);
        // Three requests: the starts with status 1 and 2 and the first start here; the last start
        // reused the kept answer.
        assertEquals(3, server.getRequests().size());

        // A Status that is not a JSON number is not kept, so the next start asks again.
        answer("\"3\"", 9);
        MyApp.updateModel = null;
        dashboard = start(null);
        // The string status leaves updateModel null, and no update dialog is shown.
        assertNull(MyApp.updateModel);
        assertNull(dashboard.getFragmentManager().findFragmentByTag(""));
        start(null);
        // Both starts here asked the server, so the count rises from 3 to 5.
        assertEquals(5, server.getRequests().size());
    }

    @Test
    public void recreatedDashboardShowsOneWorkingUpdateDialogAndANoticeWithoutAnswerCloses() throws Exception {
        answer("3", 9);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The answer must arrive before recreate, so the restored dashboard already has it.
        idleUntil(() -> MyApp.updateModel != null);
        controller.recreate();
        updateDialog(controller.get()).findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate there is one update dialog under the tag, and Cancel on it leaves none.
        assertNull(controller.get().getFragmentManager().findFragmentByTag(""));

        MyApp.updateModel = null;
        // Without a kept answer and without an intent, SkyUpdateActivity finishes itself.
        assertTrue(Robolectric.buildActivity(SkyUpdateActivity.class).setup().get().isFinishing());
    }

    /** Waits (bounded) for work of other threads posted to the main looper. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 30 ms, about 3 seconds; it then returns even if done is still
        // false, so the caller's asserts decide.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the dashboard and lets the server's update answer arrive. */
    private static DashboardActivity start(Intent intent) throws Exception {
        // A null intent opens the dashboard as a plain launch.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // When the answer is never kept, as with a string status, this wait runs out its full
        // bound.
        idleUntil(() -> MyApp.updateModel != null);
        return dashboard;
    }

    private void answer(String status, int version) throws Exception {
        // The status is inserted raw, so "3" gives a JSON number but "\"3\"" gives a string; the
        // Message drops the quotes. For example, answer("3", 9) writes Status 3, Version_Code 9
        // and Message "text 3".
        Files.write(update.toPath(), ("{\"Status\":" + status + ",\"Version_Code\":" + version + ",\"Message\":\"text "
                + status.replace("\"", "") + "\",\"New_App_Url\":\"https://example.com/new\",\"New_App_Logo\":\"\","
                + "\"New_App_Title\":\"New app\"}").getBytes("UTF-8"));
    }

    private static Intent tap(DashboardActivity dashboard, int tile) {
        // Returns the next started intent, or null if the click started nothing.
        dashboard.findViewById(tile).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static Dialog exitDialog(DashboardActivity dashboard) {
        // Idling first runs the pending fragment transaction; without it the tag lookup would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("")).getDialog();
    }

    private static Dialog updateDialog(DashboardActivity dashboard) {
        shadowOf(Looper.getMainLooper()).idle();
        // The update dialog is a framework android.app.DialogFragment, so it is found through
        // getFragmentManager, not the support manager.
        return ((android.app.DialogFragment) dashboard.getFragmentManager().findFragmentByTag("")).getDialog();
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads a TextView's current text as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
