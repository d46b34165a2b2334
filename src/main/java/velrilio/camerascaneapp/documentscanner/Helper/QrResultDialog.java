/*
 * Shows scanned text in a dialog with a close icon and actions to share it as plain text, copy it
 * to the clipboard, or open it in a browser when it is a web URL. onSaveInstanceState saves the
 * text under "newString" and onCreateDialog reads it back. This lets the instance built by the
 * no-argument constructor on recreation still show it. All three actions read the scannedText
 * field when clicked, and none of them closes the dialog.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import velrilio.camerascaneapp.documentscanner.R;

public class QrResultDialog extends DialogFragment {
    ImageView btn_no;
    Dialog dialog;
    LinearLayout lv_share, lv_copy, lv_open_link;
    TextView txt_link_name;
    String scannedText;

    /**
     * scannedText goes straight into the pattern matcher, so it must not be null.
     */
    public QrResultDialog(String scannedText) {
        this.scannedText = scannedText;
    }

    public QrResultDialog() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newString", this.scannedText);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only a restored instance has saved state. On the first show, the text from the
        // constructor is kept.
        if (savedInstanceState != null) {
            this.scannedText = savedInstanceState.getString("newString");
        }
        // The dialog is built on the base fragment dialog, then sized to full width and to the
        // height of its content.
        this.dialog = super.onCreateDialog(savedInstanceState);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_qr_result);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.btn_no = this.dialog.findViewById(R.id.iv_close);
        this.lv_share = this.dialog.findViewById(R.id.lv_share);
        this.lv_copy = this.dialog.findViewById(R.id.lv_copy);
        this.lv_open_link = this.dialog.findViewById(R.id.lv_open_link);

        this.txt_link_name = this.dialog.findViewById(R.id.txt_link_name);
        // The full text is shown whether or not it turns out to be a link.
        this.txt_link_name.setText(this.scannedText);
        // Open is hidden unless the whole text matches WEB_URL. A URL embedded in other text does
        // not count.
        if (!Patterns.WEB_URL.matcher(this.scannedText).matches()) {
            this.lv_open_link.setVisibility(View.GONE);
        }
        this.btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        this.lv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, scannedText);
                sendIntent.setType("text/plain");
                // The chooser asks for a target app on every share instead of using a default app.
                startActivity(Intent.createChooser(sendIntent, "Share "));
            }
        });
        this.lv_copy.setOnClickListener(new View.OnClickListener() {
            // The clip label is empty; only the text matters.
            public void onClick(View v) {
                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", scannedText));
                Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        this.lv_open_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url;
                // The match is checked again at click time; a match without a scheme, such as a
                // bare domain, gets "http://" so a browser can open it.
                if (Patterns.WEB_URL.matcher(scannedText).matches()) {
                    url = scannedText;
                    if (!url.matches("(?i)[a-z]+://.*")) {
                        url = "http://" + url;
                    }
                } else {
                    // Text that is not a URL falls back to a search URL, with the scanned text
                    // appended as it is.
                    url = "http://www.google.com/#q=" + scannedText;
                }
                // The system's handling of ACTION_VIEW picks the app that opens the parsed URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        return this.dialog;
    }
}
