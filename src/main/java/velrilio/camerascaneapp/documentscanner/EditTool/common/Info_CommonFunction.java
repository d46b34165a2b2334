package velrilio.camerascaneapp.documentscanner.EditTool.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Page and image helpers shared by the editor and its adapters.
 */
public class Info_CommonFunction {

    /**
     * Longest side DisplayImage decodes to; larger images are sampled down.
     */
    private static final int DISPLAY_SIZE = 400;

    private final Context context;

    public Info_CommonFunction(Context context) {
        this.context = context;
    }

    /**
     * Flattens a page of the editor (page image, stickers and drawing) and writes it, before
     * returning, to ExportPath/recId/Page_page.jpg, the file the export prefers over the original
     * page. Nothing is written when the page is not laid out or this was not made with the editor.
     */
    public void captureFirstPageBitmap(int page, int recId) {
        if (!(context instanceof Info_EditDocument) || Info_EditDocument.customGridLayoutManager == null) {
            return;
        }
        View pageView = Info_EditDocument.customGridLayoutManager.findViewByPosition(page);
        Bitmap bitmap = ((Info_EditDocument) context).getBitmapFromView(pageView);
        if (bitmap == null) {
            Log.e("CommonFunction", "page " + page + " not captured");
            return;
        }
        File dir = new File(Info_Constant.ExportPath, recId + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "Page_" + page + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image file for display, sampled down so its longest side is about DISPLAY_SIZE
     * pixels. Returns null when the file cannot be decoded.
     */
    public Bitmap DisplayImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= DISPLAY_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
