package velrilio.camerascaneapp.documentscanner.Helper;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * Asks before leaving the app: the back dialog of the editor with its own layout. Both buttons
 * only report to ExitListener; the listener gets the dialog and must dismiss it.
 */
public class ExitDialog extends EditBackDialog {

    public ExitDialog(ExitDialog.ExitListener exitListener) {
        super(exitListener);
        layout = R.layout.dialog_exit;
    }

    public ExitDialog() {
        layout = R.layout.dialog_exit;
    }

    public interface ExitListener extends EditBackDialog.ExitListener {
    }
}
