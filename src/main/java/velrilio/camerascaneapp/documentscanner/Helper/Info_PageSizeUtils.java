package velrilio.camerascaneapp.documentscanner.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * Lets the user choose the PDF page size by name ("A4", "Letter", ...); Info_CreatePdf turns the
 * name into the page dimensions.
 */
public class Info_PageSizeUtils {
    public static final String DEFAULT_PAGE_SIZE_TEXT = "DefaultPageSize";
    public static String mPageSize = "A4";
    private final Context mContext;

    public Info_PageSizeUtils(Context context) {
        this.mContext = context;
        // A size stored as default is used until the dialog picks another one.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mPageSize = prefs.getString(DEFAULT_PAGE_SIZE_TEXT, "A4");
    }

    /**
     * Shows the size list with the current size checked. OK makes the checked size current;
     * with saveAsDefault it is also stored for later screens.
     */
    public void showPageSizeDialog(final boolean saveAsDefault) {
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.info_page_size_dialog, true)
                .build();
        View view = dialog.getCustomView();
        final RadioGroup radioGroup = view.findViewById(R.id.rg_page_size);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            if (button.getText().toString().equalsIgnoreCase(mPageSize)) {
                radioGroup.check(button.getId());
            }
        }
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            if (checked != null) {
                mPageSize = checked.getText().toString();
                if (saveAsDefault) {
                    PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                            .putString(DEFAULT_PAGE_SIZE_TEXT, mPageSize).apply();
                }
            }
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
