/*
 * Single-method callback taking an int type code and an int category id.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.interfaces;

public interface Info_ImageCapture {
    public void isImageCaptured(int isType, int category_id);
}
