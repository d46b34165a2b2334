package velrilio.camerascaneapp.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import velrilio.camerascaneapp.documentscanner.Activity.AllFileActivity;
import velrilio.camerascaneapp.documentscanner.Activity.DashboardActivity;
import velrilio.camerascaneapp.documentscanner.Activity.IDScannerScannerActivity;
import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_CropActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.Framgment.InfoTab3;

/**
 * Steps the scan tests share: images written with Bitmap.compress, the device gallery (MediaStore)
 * answered by a small provider, taps, and waits for the app's worker threads.
 */
public final class ScanSteps {
    private static final List<String[]> GALLERY = new ArrayList<>();

    /** MediaStore's images as the dashboard's loader reads them: path, bucket id, bucket name. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : GALLERY) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, and Robolectric gives every test
     * a new files folder in the same class loader: the cache is emptied so the roots are read anew.
     */
    public static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads and AsyncTasks finish, idling the main looper, for at most 20 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A solid image of the given size, in the format the file name ends with. */
    public static File image(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Album "Camera" with three images and album "Docs" with one, all 200x300. */
    public static List<String> fillGallery() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("gallery");
        List<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        GALLERY.clear();
        for (int i = 0; i < 4; i++) {
            String path = image(new File(dir, "photo" + i + ".jpg"), 200, 300, colors[i]).getAbsolutePath();
            paths.add(path);
            // the Docs photo lies between the Camera ones, as in a date-ordered query
            GALLERY.add(i < 3 ? GALLERY.size() : 1, new String[]{path, i < 3 ? "1" : "2", i < 3 ? "Camera" : "Docs"});
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        return paths;
    }

    /** The dashboard as the launcher opens it, its update notice already known and quiet. */
    public static DashboardActivity dashboard() throws Exception {
        MyApp.updateModel = new SkyUpdateModel("", 0, "", 0);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> DashboardActivity.photoResult != null);
        return dashboard;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The row at position, laid out first. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The next activity the app asked for. */
    public static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The next activity the app asked for, checked for its class. */
    public static Intent started(Class<?> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a worker thread of the app to start the given screen. */
    public static Intent startedLater(Class<?> expected) throws InterruptedException {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started(expected);
    }

    /**
     * Answers the crop screen the selection screen just started: the camera app writes a photo of
     * the given colour where EXTRA_OUTPUT says and returns RESULT_OK, then the frame is taken
     * as it is, or with its bottom right corner dragged to the middle (half the width and height).
     * Returns the path the crop screen hands back.
     */
    public static String capture(Activity selection, int color, boolean cropHalf) throws Exception {
        freshFileProvider();
        Intent jump = started(Info_CropActivity.class);
        Info_CropActivity crop = Robolectric.buildActivity(Info_CropActivity.class, jump).setup().get();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = crop.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        if (cropHalf) {
            cropHalf(crop, 240, 320);
        }
        click(crop, R.id.tv_crop_done);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(selection).receiveResult(jump, Activity.RESULT_OK, result);
        idle();
        return result.getStringExtra("editPath");
    }

    /** Drags the crop frame's bottom right corner from the image's corner to the middle of the view. */
    public static void cropHalf(Info_CropActivity crop, int imageWidth, int imageHeight) {
        View frame = find(crop.findViewById(R.id.fl_crop), Info_CropActivity.CropView.class);
        float w = frame.getWidth();
        float h = frame.getHeight();
        float scale = Math.min(w / imageWidth, h / imageHeight);
        float[][] path = {{(w + imageWidth * scale) / 2, (h + imageHeight * scale) / 2}, {w / 2, h / 2}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 2; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], path[i][0], path[i][1], 0));
        }
    }

    /** The editor a selection screen asked for, and its Done, which leads to Save as PDF. */
    public static SaveAsPdfActvity editAndSave(Intent editor, int pages, boolean idCard) throws Exception {
        assertEquals(idCard, editor.getBooleanExtra("idcardSelect", false));
        Info_EditDocument edit = Robolectric.buildActivity(Info_EditDocument.class, editor).setup().get();
        idle();
        click(edit, R.id.tvSendButton);
        Intent save = startedLater(SaveAsPdfActvity.class);
        assertEquals(pages, save.getStringArrayListExtra("selectionStrings").size());
        assertEquals(idCard, save.getBooleanExtra("idcardSelect", false));
        return Robolectric.buildActivity(SaveAsPdfActvity.class, save).setup().get();
    }

    /** Save, a name, then PDF (or images) in the save dialog; waits for All Files to open. */
    public static Intent save(SaveAsPdfActvity screen, String name, boolean pdf) throws Exception {
        click(screen, R.id.saveButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPDFName)).setText(name);
        dialog.findViewById(pdf ? R.id.ok : R.id.cancel).performClick();
        return startedLater(AllFileActivity.class);
    }

    /**
     * The ID card saved from Save as PDF: a two-page A4 PDF with the default options in ID-Cards/,
     * listed by All Files (opened on its ID Card tab) and by the ID Card Scanner screen.
     */
    public static void idCardListed(Intent files, String name) throws Exception {
        assertEquals(2, files.getIntExtra("redirectPage", -1));
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDFCREATE/ID-Cards/" + name + ".pdf");
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            assertEquals(PDRectangle.A4.getWidth(), document.getPage(0).getMediaBox().getWidth(), 0.5f);
        }
        AllFileActivity all = Robolectric.buildActivity(AllFileActivity.class, files).setup().get();
        idle();
        int tabs = 0;
        for (Fragment tab : all.getSupportFragmentManager().getFragments()) {
            if (tab instanceof InfoTab3) {
                RecyclerView list = tab.getView().findViewById(R.id.historyRecyclerView);
                assertEquals(1, list.getAdapter().getItemCount());
                tabs++;
            }
        }
        assertEquals(1, tabs);
        RecyclerView docs = Robolectric.buildActivity(IDScannerScannerActivity.class).setup().get().findViewById(R.id.rvDocs);
        assertEquals(name + ".pdf", ((TextView) row(docs, 0).findViewById(R.id.docname)).getText().toString());
    }

    /** The first view of the given type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the screen the app asked for, as the system would. */
    public static <T extends Activity> T open(Class<T> expected) {
        T activity = Robolectric.buildActivity(expected, started(expected)).setup().get();
        idle();
        return activity;
    }
}
