package velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners;

/**
 * Told the soft keyboard's height in pixels (0 when it is closed) and the screen orientation.
 */
public interface Info_KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
