/*
 * Shows a confirmation dialog that cannot be cancelled and passes its yes and no clicks to an
 * ExitListener, along with the clicked button and the dialog. The listener then decides whether
 * and how to close it. The dialog comes from the base DialogFragment, with a transparent window
 * background, full width, wrapped height and centred. The listener has to be supplied through the
 * one-argument constructor, because the no-argument one leaves it unset.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import velrilio.camerascaneapp.documentscanner.R;

public class EditBackDialog extends DialogFragment {
    private Button btn_yes, btn_no;
    private Dialog dialog;
    private EditBackDialog.ExitListener exitListener;
    FrameLayout mFrameLayout;
    /** The dialog's layout; ExitDialog shows its own. */
    int layout = R.layout.dialog_edit_back;

    public EditBackDialog(EditBackDialog.ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public EditBackDialog() {
    }



    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = super.onCreateDialog(savedInstanceState);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(layout);
        // The back key and outside touches are both ignored, and neither button closes the dialog
        // by itself. Closing therefore happens only inside the ExitListener callbacks, which
        // receive the dialog for that purpose.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.btn_yes = this.dialog.findViewById(R.id.btn_yes);
        this.btn_no = this.dialog.findViewById(R.id.btn_no);
        mFrameLayout = this.dialog.findViewById(R.id.lv_nativeads);

        this.btn_yes.setOnClickListener(v -> exitListener.onExit(btn_yes, dialog));
        this.btn_no.setOnClickListener(v -> exitListener.onCancel(btn_no, dialog));
        // Restored by the system (after a rotation) without its listener: it closes at once.
        if (exitListener == null) dismiss();
        return this.dialog;
    }

    public interface ExitListener {
        void onCancel(View v, Dialog d);

        void onExit(View v, Dialog d);
    }
}
