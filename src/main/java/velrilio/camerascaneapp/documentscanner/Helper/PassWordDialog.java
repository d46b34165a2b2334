/*
 * Shows a one-field dialog prefilled from the "filename" argument, with Rename and Cancel buttons.
 * It gives an OnPasswordListener the clicked view, the dialog and the EditText itself, so the
 * listener reads the text on its own. A new Dialog is built on the activity instead of the
 * fragment's default one, and Rename stays disabled while the field is empty. The class extends
 * the framework DialogFragment from android.app, not the androidx one.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import velrilio.camerascaneapp.documentscanner.R;

public class PassWordDialog extends DialogFragment implements View.OnClickListener {
    private TextView btn_rename;
    private Dialog dialog;
    private EditText editText;
    private OnPasswordListener passwordListener;

    public PassWordDialog(OnPasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Cancel dismisses through the fragment. Rename closes the dialog itself, and only after
     * onPassword returns.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancle) {
            dismiss();
        } else if (v.getId() == R.id.btn_rename) {
            // An exception from onPassword is printed and skips the dismiss that follows, so the
            // dialog stays open.
            try {
                this.passwordListener.onPassword(v, this.dialog, this.editText);
                this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = new Dialog(getActivity());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_password);
        this.editText = this.dialog.findViewById(R.id.editText);

        // The caller must set arguments with a "filename" string. The watcher is added after this
        // prefill, so the prefill does not change whether Rename is enabled.
        this.editText.setText(getArguments().getString("filename"));
        this.btn_rename = this.dialog.findViewById(R.id.btn_rename);
        TextView btn_cancle = this.dialog.findViewById(R.id.btn_cancle);
        this.btn_rename.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        this.editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    btn_rename.setEnabled(false);
                } else if (!btn_rename.isEnabled()) {
                    btn_rename.setEnabled(true);
                }
            }
        });
        return this.dialog;
    }

    public interface OnPasswordListener {
        void onPassword(View view, Dialog dialog, EditText passwordField);
    }
}
