/*
 * Shows the server-down string as a short Toast when the export thread fails; the thread is passed
 * in so the toast can use its activity as the context.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.widget.Toast;

import velrilio.camerascaneapp.documentscanner.R;

class Info_EditDocumentExportErrorToast implements Runnable{
    final  Info_EditDocumentExportThread thread;

    Info_EditDocumentExportErrorToast(Info_EditDocumentExportThread thread) {
        this.thread = thread;
    }

    /**
     * Posted through runOnUiThread because a Toast needs the main thread.
     */
    @Override
    public final void run() {
        Toast.makeText(this.thread.activity, this.thread.activity.getResources().getString(R.string.fill_serverdown), Toast.LENGTH_SHORT).show();
    }
}
