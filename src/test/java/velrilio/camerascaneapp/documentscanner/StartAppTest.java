/*
 * Walks the app's start under Robolectric with native graphics, so views draw real pixels.
 * MainActivity is built twice: first without storage permission, where it must ask, get granted
 * and hand over to the dashboard; then with the permission already granted, where it must go to
 * the dashboard without asking. The dashboard is then built from the launcher's intent and checked
 * against the stub Sky API server: one update request, a stored update status and six visible
 * tiles. startSkyApiServer must run first, since it points the app at the server and empties the
 * static state an earlier test may have left.
 */
package velrilio.camerascaneapp.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import skyapi.SkyApiServer;
import velrilio.camerascaneapp.documentscanner.Activity.DashboardActivity;
import velrilio.camerascaneapp.documentscanner.ApiList.SkyApiClient;

/**
 * The app's start as a person sees it: MyApp, the launcher, then the dashboard with the update
 * request answered by the stub Sky API server. The screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensDashboardWithSixTiles() throws Exception {
        SkyApiServer server = startSkyApiServer(new File("src/test/resources/skyapi/update.json"));
        // The finally block stops the server even when an assertion fails, so its port is not held
        // for the next test.
        try {
            // A new user is asked for storage access first; the answer opens the dashboard.
            MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            assertEquals(Utility.READ_WRITE_PERMISSION, request.requestCode);
            assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
            // Robolectric records the permission request as a started activity, so it is taken off
            // the queue here; otherwise the dashboard check below would read this intent instead.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asking).getNextStartedActivity().getAction());
            // Granting on the shadow application lasts for the rest of the test, which is why the
            // second MainActivity below asks for nothing.
            shadowOf(asking.getApplication()).grantPermissions(request.requestedPermissions);
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertEquals(DashboardActivity.class.getName(), shadowOf(asking).getNextStartedActivity().getComponent().getClassName());
            assertTrue(asking.isFinishing());

            // Once granted, the launcher opens the dashboard at once.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull(shadowOf(main).getLastRequestedPermission());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());

            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
            // The update request comes from a worker thread, so this polls for up to 50 × 100 ms =
            // 5 s until the server has seen it.
            for (int i = 0; i < 50 && server.getRequests().isEmpty(); i++) {
                Thread.sleep(100);
            }
            // The extra wait gives the answer time to come back and be posted to the main looper;
            // idling then runs those posted callbacks.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, server.getRequests().size());
            assertTrue(server.getRequests().get(0).startsWith("POST update_android_apps.php"));
            // updateModel was set to null in startSkyApiServer, so a model with status 0 can only
            // have been stored during this run.
            assertEquals(0, MyApp.updateModel.getStatus());
            assertTrue(!dashboard.isFinishing());
            int[] tiles = {R.id.ll_document_scanner, R.id.ll_qr_scan_btn, R.id.ll_all_file, R.id.ll_id_card,
                    R.id.ll_more_app, R.id.ll_rate_us};
            for (int id : tiles) {
                assertEquals(View.VISIBLE, dashboard.findViewById(id).getVisibility());
            }
            writeScreen(dashboard.getWindow().getDecorView(), new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    /** Starts the stub server on this machine and points a fresh Retrofit client at it. */
    public static SkyApiServer startSkyApiServer(File update) throws Exception {
        SkyApiServer server = new SkyApiServer(new File("src/test/resources/skyapi/apps.json"), update).start();
        System.setProperty("sky.api.url", server.baseUrl());
        Field retrofit = SkyApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // Null in the static retrofit field, so a client built against an earlier server's URL is
        // not kept.
        retrofit.set(null, null);
        MyApp.updateModel = null;
        MyApp.skyAdsModel = null;
        return server;
    }

    public static void writeScreen(View root, File png) throws Exception {
        // The root must already be laid out: a width or height of 0 makes Bitmap.createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
