package velrilio.camerascaneapp.documentscanner.EditTool;

import android.widget.Toast;

import velrilio.camerascaneapp.documentscanner.R;

class Info_EditDocument$56$2 implements Runnable{
    final  Info_EditDocument$56 thread;

    Info_EditDocument$56$2(Info_EditDocument$56 info_EditDocument) {
        this.thread = info_EditDocument;
    }

    /**
     * Posted through runOnUiThread because a Toast needs the main thread. Duration 0 is
     * Toast.LENGTH_SHORT.
     */
    @Override
    public final void run() {
        Toast.makeText(this.thread.activity, this.thread.activity.getResources().getString(R.string.fill_serverdown), 0).show();
    }
}
