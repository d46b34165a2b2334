package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * Asks before leaving the app. Both buttons only report to ExitListener; the listener gets the
 * dialog and must dismiss it.
 */
public class ExitDialog extends DialogFragment {
    private Button btn_yes, btn_no;
    private Dialog dialog;
    private ExitDialog.ExitListener exitListener;
    FrameLayout mFrameLayout;

    public ExitDialog(ExitDialog.ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public ExitDialog() {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = super.onCreateDialog(savedInstanceState);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_exit);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.getWindow().setLayout(-1, -2);
        this.dialog.getWindow().setGravity(17);
        this.btn_yes = this.dialog.findViewById(R.id.btn_yes);
        this.btn_no = this.dialog.findViewById(R.id.btn_no);
        mFrameLayout = this.dialog.findViewById(R.id.lv_nativeads);

        this.btn_yes.setOnClickListener((View.OnClickListener) v -> exitListener.onexit(btn_yes, dialog));
        this.btn_no.setOnClickListener((View.OnClickListener) v -> exitListener.onCancle(btn_no, dialog));
        return this.dialog;
    }

    public interface ExitListener {
        void onCancle(View v, Dialog d);

        void onexit(View v, Dialog d);
    }
}
