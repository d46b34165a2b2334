/*
 * Builds a title-less dialog with a transparent background that shows the update message from
 * MyApp.updateModel. Each of its three buttons is handed to the DialogOnclick given at
 * construction, together with the Dialog. The fragment dismisses nothing on a click; closing the
 * dialog or acting on the choice is left to the callback. When the system recreates the fragment
 * through the empty constructor, there is no callback, so onCreate turns off dialog display and
 * dismisses the fragment.
 */
package velrilio.camerascaneapp.documentscanner.ApiList;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.Objects;

public class SkyUpdateDialog extends DialogFragment {

    Dialog dialog;
    DialogOnclick dialogOnclick;

    public SkyUpdateDialog(DialogOnclick dialogOnclick){
        this.dialogOnclick = dialogOnclick;
    }

    /**
     * The framework rebuilds fragments through a public no-argument constructor; an instance made
     * this way is dismissed in onCreate.
     */
    public SkyUpdateDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its callback: dropped, as the dashboard shows a new one.
        if (dialogOnclick == null) {
            // Turning off setShowsDialog first stops the fragment from building its dialog, so
            // onCreateDialog, which reads MyApp.updateModel and wires the buttons to the absent
            // callback, is not run.
            setShowsDialog(false);
            dismiss();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before setContentView, otherwise the window rejects it.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_dontshow = dialog.findViewById(R.id.tv_dontshow);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_update =  dialog.findViewById(R.id.tv_update);
        TextView tv_subtext = dialog.findViewById(R.id.tv_subtext);

        tv_subtext.setText(MyApp.updateModel.getMessage());



        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnclick.onCancel(dialog);
            }
        });

        tv_dontshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnclick.onDontShowAgain(dialog);
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnclick.onUpdate(dialog);
            }
        });

        return dialog;
    }
    public interface DialogOnclick
    {
        void onCancel(Dialog dialog);
        void onDontShowAgain(Dialog dialog);

        void onUpdate(Dialog dialog);
    }


}
