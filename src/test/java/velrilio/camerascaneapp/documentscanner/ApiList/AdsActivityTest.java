/*
 * Tests the more-apps screen against a local server that serves a JSON app list written per test.
 * The setup writes the list, opens the screen and waits until MyApp.skyAdsModel is filled, then
 * lays out each grid by hand so rows exist to inspect. The list is split so that six apps fill the
 * top grid and the rest go to the lower one. Tapping an app opens its store page and clears its
 * badge, and a second visit reuses the kept model without a new request.
 */
package velrilio.camerascaneapp.documentscanner.ApiList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import skyapi.SkyApiServer;
import velrilio.camerascaneapp.documentscanner.Activity.DashboardActivityTest;
import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.StartAppTest;

/** More apps: the list the Sky API server sends, in two grids, with badges a tap clears. */
@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    /**
     * Temporary JSON file that the server returns as the app list; list() rewrites it before each
     * screen is opened.
     */
    private File apps;
    private SkyApiServer server;

    @Before
    public void startServer() throws Exception {
        File update = new File("src/test/resources/skyapi/update.json");
        // A server is started from update.json and stopped at once, before the test's own server
        // is started on the same file.
        StartAppTest.startSkyApiServer(update).stop();
        apps = File.createTempFile("apps", ".json");
        // The test's server serves both files; its base URL goes into the sky.api.url system
        // property, which the test expects the app to read.
        server = new SkyApiServer(apps, update).start();
        System.setProperty("sky.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // The server is stopped after each test, but one test also stops it earlier to force a
        // failed request.
        server.stop();
    }

    @Test
    public void eightAppsFillBothGridsAndATapOpensTheStoreAndClearsTheBadge() throws Exception {
        list(8);
        AdsActivity ads = open();
        // Once loaded the spinner is hidden, and with more than six apps the lower section is
        // shown.
        assertEquals(View.GONE, ads.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.VISIBLE, ads.findViewById(R.id.rl_pop).getVisibility());
        RecyclerView top = ads.findViewById(R.id.recycleview_top);
        RecyclerView rest = ads.findViewById(R.id.recycleview);
        // Eight apps split as six in the top grid and two in the lower one, so App 8 is the lower
        // grid's second row.
        assertEquals(6, laidOut(top).getChildCount());
        assertEquals(2, laidOut(rest).getChildCount());
        assertEquals("App 1", text(top, 0, R.id.tv_appname));
        // The badges are fixed texts per position: the top grid's first row expects New, the lower
        // grid's second row expects Hot.
        assertEquals("New", text(top, 0, R.id.tv_new));
        assertEquals("App 8", text(rest, 1, R.id.tv_appname));
        assertEquals("Hot", text(rest, 1, R.id.tv_new));

        top.getChildAt(0).performClick();
        // Each tap must open the store details page for that app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app1",
                shadowOf(ads).getNextStartedActivity().getDataString());
        rest.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app8",
                shadowOf(ads).getNextStartedActivity().getDataString());
        // Grids are laid out again so rows rebind with the new badge state: the tapped rows lose
        // their badge and an untapped one keeps it.
        assertEquals(View.GONE, badge(laidOut(top), 0));
        assertEquals(View.VISIBLE, badge(top, 1));
        assertEquals(View.GONE, badge(laidOut(rest), 1));
        ads.findViewById(R.id.iv_back).performClick();
        assertTrue(ads.isFinishing());

        // A second visit shows the kept list without asking again; the badges stay cleared.
        ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        assertEquals(View.GONE, badge(laidOut(ads.findViewById(R.id.recycleview_top)), 0));
        assertEquals(View.VISIBLE, badge(laidOut(ads.findViewById(R.id.recycleview)), 0));
        // One request in total shows the second visit reused MyApp.skyAdsModel instead of asking
        // the server again; the badge state also survives the new screen.
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void sixAppsLeaveTheLowerGridHiddenAndAFailedRequestEndsTheLoading() throws Exception {
        list(6);
        AdsActivity ads = open();
        assertEquals(6, laidOut(ads.findViewById(R.id.recycleview_top)).getChildCount());
        // With exactly six apps the lower section stays hidden.
        assertEquals(View.GONE, ads.findViewById(R.id.rl_pop).getVisibility());

        server.stop();
        // The server is down and the kept model is cleared, so the next visit must request the
        // list and meet a failure.
        MyApp.skyAdsModel = null;
        ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        View loading = ads.findViewById(R.id.rl_loading);
        // Loading must still end on failure, leaving an empty top grid rather than a spinner.
        DashboardActivityTest.idleUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, laidOut(ads.findViewById(R.id.recycleview_top)).getChildCount());
    }

    private void list(int count) throws Exception {
        // Builds {"result":[...]} with ids 1 to count; for count 2 that is two objects, App 1 and
        // App 2, with packages ending app1 and app2, separated by one comma.
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 1; i <= count; i++) {
            // The key names, including pakage_name, and the empty image value are written exactly
            // as the app is expected to parse them.
            json.append(i > 1 ? "," : "").append("{\"apps_id\":\"").append(i).append("\",\"app_name\":\"App ").append(i)
                    .append("\",\"pakage_name\":\"com.example.app").append(i).append("\",\"apps_image\":\"\"}");
        }
        Files.write(apps.toPath(), json.append("]}").toString().getBytes("UTF-8"));
    }

    private static AdsActivity open() throws Exception {
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // Waits for the shared model to fill, which marks the request as done; the layout checks
        // come after it.
        DashboardActivityTest.idleUntil(() -> MyApp.skyAdsModel != null);
        return ads;
    }

    private static RecyclerView laidOut(RecyclerView grid) {
        // Zero measure specs are UNSPECIFIED, and the fixed 320 by 2000 bounds give the grid room
        // to create and bind its rows without a drawn window.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 2000);
        return grid;
    }

    private static String text(RecyclerView grid, int row, int id) {
        // Row is a child index among the laid-out views, not an adapter position.
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Returns the badge view's visibility, so callers compare it with View.GONE or View.VISIBLE.
     */
    private static int badge(RecyclerView grid, int row) {
        return grid.getChildAt(row).findViewById(R.id.tv_new).getVisibility();
    }
}
