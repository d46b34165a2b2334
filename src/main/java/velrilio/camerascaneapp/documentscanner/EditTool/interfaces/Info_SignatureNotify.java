/*
 * Single-method callback that passes one boolean to its implementer.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.interfaces;

public interface Info_SignatureNotify {
    public void isNotify(boolean isSave);
}
