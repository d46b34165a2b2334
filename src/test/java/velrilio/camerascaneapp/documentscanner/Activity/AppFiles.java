package velrilio.camerascaneapp.documentscanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * Files made the way the app makes them: page images saved through SaveAsPdfActvity as a PDF
 * (Doc-Scanner "Scan1", two pages), a password PDF ("Secret", password PASSWORD), an ID card PDF
 * ("Card1", "Card2") and a folder of images ("Receipts"), and two QR JPEGs in files/QRCode/ as
 * the QR screen writes them. Also the row menu checks the file lists share.
 */
final class AppFiles {

    static final String PASSWORD = "1234";
    static final String QR = "1700000000000.jpg";
    static final String QR2 = "1700000000001.jpg";

    /** Makes every file; returns the intent the ID card save opened All Files with. */
    static Intent make() throws Exception {
        save(false, null, "Scan1", false, page("a", Color.RED), page("b", Color.BLUE));
        save(false, PASSWORD, "Secret", false, page("c", Color.GREEN));
        save(false, null, "Receipts", true, page("d", Color.YELLOW), page("e", Color.CYAN));
        save(true, null, "Card1", false, page("f", Color.MAGENTA));
        Intent card = save(true, null, "Card2", false, page("g", Color.GRAY));
        qr(QR, Color.BLACK);
        qr(QR2, Color.DKGRAY);
        return card;
    }

    /** A QR image as the QR screen saves it. */
    static File qr(String name, int color) throws Exception {
        freshRoots();
        File file = new File(files(), "QRCode/" + name);
        file.getParentFile().mkdirs();
        write(file, color);
        return file;
    }

    static File files() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    static String page(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        write(file, color);
        return file.getAbsolutePath();
    }

    private static void write(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps Save (after setting a password when given), names the file, picks PDF or JPG. */
    static Intent save(boolean idcard, String password, String name, boolean asImages, String... pages) throws Exception {
        freshRoots();
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, SaveAsPdfActvity.class).putExtra("idcardSelect", idcard)
                .putStringArrayListExtra("selectionStrings", new ArrayList<>(Arrays.asList(pages)));
        SaveAsPdfActvity activity = Robolectric.buildActivity(SaveAsPdfActvity.class, start).setup().get();
        if (password != null) {
            activity.findViewById(R.id.iv_pw_protect_pdf).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.password)).setText(password);
            dialog.findViewById(R.id.btn_ok).performClick();
        }
        activity.findViewById(R.id.saveButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPDFName)).setText(name);
        dialog.findViewById(asImages ? R.id.cancel : R.id.ok).performClick();
        return nextStarted(activity);
    }

    /** Waits for work on other threads (bounded) until the activity starts another one. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        fail("nothing started by " + activity);
        return null;
    }

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    private static void freshRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent inside a chooser, or the intent itself. */
    static Intent sent(Intent intent) {
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** A readable content URI of the app's provider for the file, and the read grant. */
    static void assertGrantedUri(Intent outer, Uri uri, File file, String type) {
        assertEquals("velrilio.camerascaneapp.documentscanner.provider", uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
        assertEquals(type, RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
        assertTrue(((outer.getFlags() | sent(outer).getFlags()) & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Taps the row's more button and picks the item from its popup menu. */
    static void menu(View row, int item) {
        row.findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /**
     * Runs the row menu on the row of file (rows found by name): open with, share, info, a refused
     * empty name, a name ending in a space, the unchanged name (the file stays) and the name of
     * the other file taken (refused, both stay), rename to newName (keeping the extension; a PDF's
     * thumbnail follows), then delete.
     */
    static void checkRowMenu(FragmentActivity activity, Function<String, View> row, File file, String type, String taken, String newName) {
        menu(row.apply(file.getName()), R.id.action_open_with);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        assertGrantedUri(view, view.getData(), file, type);

        menu(row.apply(file.getName()), R.id.action_share);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, sent(share).getAction());
        assertEquals(type.split("/")[0], sent(share).getType().split("/")[0]);
        assertGrantedUri(share, (Uri) sent(share).getParcelableExtra(Intent.EXTRA_STREAM), file, type);

        menu(row.apply(file.getName()), R.id.action_info);
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(file.getName(), text(info.getView(), R.id.tv_name));
        assertEquals(file.getAbsolutePath(), text(info.getView(), R.id.tv_path));
        assertEquals(file.length() / 1024 + "Kb", text(info.getView(), R.id.tv_size));
        assertEquals(new SimpleDateFormat("d MMM yyyy,hh:mm").format(new Date(file.lastModified())), text(info.getView(), R.id.tv_date));
        info.getView().findViewById(R.id.btn_ok).performClick();
        idle();

        String name = file.getName();
        String base = name.substring(0, name.lastIndexOf('.'));
        menu(row.apply(name), R.id.action_rename);
        Dialog rename = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        EditText field = rename.findViewById(R.id.ed_foldername);
        assertEquals(base, field.getText().toString());
        rename.findViewById(R.id.ur_iv_clear).performClick();
        assertFalse(rename.findViewById(R.id.tv_ok).isEnabled());
        field.setText(newName + " ");
        rename.findViewById(R.id.tv_ok).performClick();
        assertEquals("remove space ", field.getError().toString());
        field.setText(base);
        rename.findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(file.exists());
        assertNotNull(row.apply(name));

        menu(row.apply(name), R.id.action_rename);
        rename = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        field = rename.findViewById(R.id.ed_foldername);
        field.setText(taken);
        rename.findViewById(R.id.tv_ok).performClick();
        assertNotNull(field.getError());
        rename.findViewById(R.id.tv_cancle).performClick();
        idle();
        assertTrue(file.exists());
        assertNotNull(row.apply(name));
        assertNotNull(row.apply(taken + name.substring(name.lastIndexOf('.'))));

        menu(row.apply(name), R.id.action_rename);
        rename = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) rename.findViewById(R.id.ed_foldername)).setText(newName);
        rename.findViewById(R.id.tv_ok).performClick();
        idle();
        File renamed = new File(file.getParent(), newName + name.substring(name.lastIndexOf('.')));
        assertFalse(file.exists());
        assertTrue(renamed.exists());
        assertNull(row.apply(name));
        assertNotNull(row.apply(renamed.getName()));
        if (name.endsWith(".pdf")) {
            assertTrue(new File(file.getParent(), "data/" + newName + ".jpg").exists());
            assertFalse(new File(file.getParent(), "data/" + base + ".jpg").exists());
        }

        menu(row.apply(renamed.getName()), R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertFalse(renamed.exists());
        assertNull(row.apply(renamed.getName()));
    }

    /** Glide decodes off the main thread. */
    static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(view.getDrawable());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
