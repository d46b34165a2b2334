// Stand-in for the QRGenerator library (androidmads.library.qrgenearator), which no registry serves.
package androidmads.library.qrgenearator;

/**
 * Stand-in for the QRGenerator library's constants (androidmads QRGenerator, not served): only the
 * image format the app saves with.
 */
public class QRGContents {

    public static final class ImageType {
        public static final int IMAGE_JPEG = 1;
    }
}
