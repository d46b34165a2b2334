// Stand-in for the QRGenerator library (androidmads.library.qrgenearator), which no registry serves.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the QRGenerator library's encoder (androidmads QRGenerator, not served), encoding
 * with zxing core. Only plain text is stood in for: the data is encoded as it is (type and bundle
 * are not used). The code is a dimension x dimension bitmap, dark modules in the black colour on the
 * white colour.
 */
public class QRGEncoder {

    private final String data;
    private final int dimension;
    private int colorBlack = 0xFF000000;
    private int colorWhite = 0xFFFFFFFF;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    public void setColorBlack(int color) {
        this.colorBlack = color;
    }

    public void setColorWhite(int color) {
        this.colorWhite = color;
    }

    /**
     * Throws when the text cannot be encoded (e.g. too long for a QR code), so no bitmap is shown.
     */
    public Bitmap getBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < data.length(); i++) {
            // Text outside ISO-8859-1 is encoded as UTF-8.
            if (data.charAt(i) > 0xFF) {
                hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
