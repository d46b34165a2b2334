// Stand-in for the QRGenerator library (androidmads.library.qrgenearator), which no registry serves.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the QRGenerator library's saver (androidmads QRGenerator, not served): writes the
 * bitmap to saveLocation + imageName + ".jpg", creating the folder when missing.
 */
public class QRGSaver {

    /**
     * Only QRGContents.ImageType.IMAGE_JPEG is stood in for. Returns false when the file cannot be
     * written.
     */
    public boolean save(String saveLocation, String imageName, Bitmap bitmap, int imageFormat) {
        if (imageFormat != QRGContents.ImageType.IMAGE_JPEG) {
            throw new IllegalArgumentException("only IMAGE_JPEG is supported: " + imageFormat);
        }
        File folder = new File(saveLocation);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(saveLocation + imageName + ".jpg")) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
