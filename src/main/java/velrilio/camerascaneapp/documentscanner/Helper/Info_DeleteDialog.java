/*
 * Builds the delete confirmation view in onCreate from the activity passed in and wires its two
 * buttons. onDelete takes no arguments, so the caller must already know what is being deleted.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * Delete confirmation. OK runs the listener's onDelete callback, and Cancel just closes.
 */
public class Info_DeleteDialog extends Dialog {
    Activity mActivity;
    OnSaveListener onSaveListener;

    public interface OnSaveListener {
        void onDelete();
    }

    public Info_DeleteDialog(Activity activity, OnSaveListener onSaveListener) {
        super(activity);
        this.onSaveListener = onSaveListener;
        this.mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Because it is inflated with a null parent, the root view's layout attributes from the
        // XML are not applied. setContentView supplies the layout params instead.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.info_delete_dailog, null);
        Button btn_ok = view.findViewById(R.id.ok);
        Button btn_cancle = view.findViewById(R.id.cancel);

        setContentView(view);

        btn_ok.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The listener runs before dismiss. If it throws, dismiss is never reached and the
                // dialog stays open.
                onSaveListener.onDelete();
                dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
