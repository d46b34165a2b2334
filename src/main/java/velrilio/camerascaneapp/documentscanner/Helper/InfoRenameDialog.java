/*
 * Builds a rename dialog by reusing the create-folder layout with a new title and hint, prefilled
 * with the current name from the "Name" argument. OK and Cancel both route through onClick, which
 * gives an OnClickListener the clicked view, the dialog and the current text. The dialog never
 * dismisses itself on these buttons, so the listener has to close it. The clear icon empties the
 * field, and a text watcher keeps OK and the clear icon in step with whether the field is empty.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import velrilio.camerascaneapp.documentscanner.R;

public class InfoRenameDialog extends DialogFragment implements View.OnClickListener {

    Dialog dialog;
    EditText ed_foldername;
    Context context;
    TextView tv_cancle, title, tv_ok;
    ImageView ur_iv_clear;
    String s1 = null;
    OnClickListener clickListener;

    public InfoRenameDialog(OnClickListener clickListener) {
        this.clickListener = clickListener;

    }

    /**
     * Used when the dialog is restored after recreation; it has no listener then and closes.
     */
    public InfoRenameDialog() {
    }

    /**
     * Both buttons share this handler and are told apart only by their view id.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.tv_ok) {
            // Only a trailing space is rejected. Leading and inner spaces pass through to
            // onRename.
            if (this.ed_foldername.getText().toString().endsWith(" ")) {
                this.ed_foldername.setError("remove space ");
            } else {
                this.clickListener.onRename(view, this.dialog, this.ed_foldername.getText().toString());
            }
        }

        if (view.getId() == R.id.tv_cancle) {
            this.clickListener.onCancel(view, this.dialog, this.ed_foldername.getText().toString());
        }

    }


    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The code keeps building after dismiss is requested, so a dialog is still returned to the
        // framework.
        if (clickListener == null) {
            dismiss();
        }
        context = getContext();
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.info_dialog_createfolder);
        ed_foldername = dialog.findViewById(R.id.ed_foldername);
        title = dialog.findViewById(R.id.tv_title);
        title.setText("Rename");
        ed_foldername.setHint("Enter Rename");
        // The caller must set arguments holding a "Name" string before the dialog is shown,
        // because getArguments is read directly here.
        ed_foldername.setText(getArguments().getString("Name"));

        ur_iv_clear = dialog.findViewById(R.id.ur_iv_clear);
        ur_iv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_foldername.setText("");
            }
        });
        tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // This watcher is added after the prefill, so it reacts only to later edits, and until
        // then OK and the icon keep the state the layout gives them. Emptying the field hides the
        // clear icon and disables OK.
        ed_foldername.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    ur_iv_clear.setVisibility(View.INVISIBLE);
                    tv_ok.setEnabled(false);
                } else {
                    // The views are touched only when the icon is not already visible or OK is not
                    // already enabled.
                    if (ur_iv_clear.getVisibility() != View.VISIBLE || !tv_ok.isEnabled()) {
                        ur_iv_clear.setVisibility(View.VISIBLE);
                        tv_ok.setEnabled(true);
                    }
                }
            }
        });
        tv_cancle = dialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);


        return dialog;
    }

    public interface OnClickListener {
        void onRename(View v, Dialog dialog, String name);

        void onCancel(View v, Dialog dialog, String name);
    }


}
