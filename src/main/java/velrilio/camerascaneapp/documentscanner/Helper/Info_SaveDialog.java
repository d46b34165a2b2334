/*
 * Asks for a document name and offers two save actions. The button with id ok calls onSaveFile and
 * the button with id cancel calls OnSaveImageFile, each with the typed name. Both refuse an empty
 * name by showing an error on the field and keeping the dialog open; otherwise the listener runs
 * and the dialog closes. The close icon dismisses without any callback, and onCreate ends by
 * focusing the field and asking for the keyboard.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import velrilio.camerascaneapp.documentscanner.R;

public class Info_SaveDialog extends Dialog {
    Activity mActivity;
    OnSaveListener onSaveListener;
    private ImageView iv_close;

    public interface OnSaveListener {
        void onSaveFile(String name);

        void OnSaveImageFile(String name);
    }

    public Info_SaveDialog(Activity activity, OnSaveListener onSaveListener) {
        super(activity);
        this.onSaveListener = onSaveListener;
        this.mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs ahead of the setContentView call below, which is the order the window requires
        // for this request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        View view = LayoutInflater.from(mActivity).inflate(R.layout.info_save_dailog, null);
        Button btn_pdf_save = view.findViewById(R.id.ok);
        Button btn_jpg_save = view.findViewById(R.id.cancel);
        iv_close = view.findViewById(R.id.iv_close);
        setContentView(view);
        final EditText editText = view.findViewById(R.id.etPDFName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_pdf_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is refused. A name made only of spaces is passed to
                // the listener as typed.
                if (editText.getText().toString().isEmpty()) {
                    editText.setError("Enter Document Name");
                    return;
                }
                // The callback runs before dismiss, so if it throws, the dialog stays on screen.
                onSaveListener.onSaveFile(editText.getText().toString());
                dismiss();
            }
        });
        btn_jpg_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().isEmpty()) {
                    editText.setError("Enter Document Name");
                    return;
                }
                onSaveListener.OnSaveImageFile(editText.getText().toString());
                dismiss();
            }
        });

        this.iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // This runs last, after setContentView, so the field is attached to the window when it
        // asks for focus.
        showSoftKeyboard(editText);
    }

    /**
     * The keyboard is requested through the activity's input method service, not through the
     * dialog's own context.
     */
    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if focus was granted, and SHOW_IMPLICIT lets the system
        // decline.
        if (view.requestFocus()) {
            ((InputMethodManager) this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
