package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import velrilio.camerascaneapp.documentscanner.R;

/**
 * Shows a scanned text with share and copy actions, plus an open action for web URLs.
 */
public class QrResultDialog extends DialogFragment {
    ImageView btn_no;
    Dialog dialog;
    LinearLayout lv_share, lv_copy, lv_open_link;
    TextView txt_link_name;
    String newString;

    /**
     * newString goes straight into the pattern matcher, so it must not be null.
     */
    public QrResultDialog(String newString) {
        this.newString = newString;
    }

    public QrResultDialog() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newString", this.newString);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.newString = savedInstanceState.getString("newString");
        }
        this.dialog = super.onCreateDialog(savedInstanceState);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_qr_result);
        this.dialog.getWindow().setLayout(-1, -2);
        this.btn_no = this.dialog.findViewById(R.id.iv_close);
        this.lv_share = this.dialog.findViewById(R.id.lv_share);
        this.lv_copy = this.dialog.findViewById(R.id.lv_copy);
        this.lv_open_link = this.dialog.findViewById(R.id.lv_open_link);

        this.txt_link_name = (TextView) this.dialog.findViewById(R.id.txt_link_name);
        this.txt_link_name.setText(this.newString);
        // Open is hidden (8 is GONE) unless the whole text matches WEB_URL. A URL embedded in
        // other text does not count.
        if (!Patterns.WEB_URL.matcher(this.newString).matches()) {
            this.lv_open_link.setVisibility(8);
        }
        this.btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QrResultDialog.this.dismiss();
            }
        });
        this.lv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", QrResultDialog.this.newString);
                sendIntent.setType("text/plain");
                // The chooser is shown every time, even if the user has a default share app.
                QrResultDialog.this.startActivity(Intent.createChooser(sendIntent, "Share "));
            }
        });
        this.lv_copy.setOnClickListener(new View.OnClickListener() {
            // The clip label is empty; only the text matters. Toast duration 0 is LENGTH_SHORT.
            public void onClick(View v) {
                ((ClipboardManager) QrResultDialog.this.getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", QrResultDialog.this.newString));
                Toast.makeText(QrResultDialog.this.getActivity(), "Copied to clipboard", 0).show();
            }
        });
        this.lv_open_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url;
                // The match is checked again at click time; a match without a scheme, such as a
                // bare domain, gets "http://" so a browser can open it.
                if (Patterns.WEB_URL.matcher(QrResultDialog.this.newString).matches()) {
                    url = QrResultDialog.this.newString;
                    if (!url.matches("(?i)[a-z]+://.*")) {
                        url = "http://" + url;
                    }
                } else {
                    url = "http://www.google.com/#q=" + QrResultDialog.this.newString;
                }
                QrResultDialog.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
        return this.dialog;
    }
}
