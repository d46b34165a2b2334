/*
 * Shows a bottom sheet with the name, absolute path, size and last-modified date of the file or
 * folder at the given path, plus an OK button that closes it. onCreateView computes the size once,
 * as the entry's own length plus the lengths of the entries directly inside it. The total is then
 * shown as a truncated whole number of Kb, Mb or Gb. Display errors are swallowed, so any field
 * that failed keeps its layout text.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoFileDialog extends BottomSheetDialogFragment {

    String filePath;

    public InfoFileDialog(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Used when the sheet is restored after recreation; it has no path then and closes.
     */
    public InfoFileDialog() {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (filePath == null) {
            dismiss();
            return null;
        }
        View root = layoutInflater.inflate(R.layout.info_dialog_infofile, viewGroup, false);
        root.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView nameView = root.findViewById(R.id.tv_name);
        TextView pathView = root.findViewById(R.id.tv_path);
        TextView sizeView = root.findViewById(R.id.tv_size);
        TextView dateView = root.findViewById(R.id.tv_date);
        File file = new File(filePath);
        double totalBytes = file.length();
        // For a folder, add the sizes of the files it directly contains
        try {
            // For a plain file, listFiles returns null, so the loop fails at once and the catch
            // leaves totalBytes at the file's own length. Folders nested inside are counted by
            // their own length only and are not entered.
            for (File child : file.listFiles()) {
                try {
                    totalBytes += child.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            nameView.setText(file.getName());
            pathView.setText(file.getAbsolutePath());
            // Each unit count is truncated to an int. Kb is used unless the whole-Kb count is over
            // 1024. Mb is used unless the whole-Mb count is also over 1024, and otherwise the
            // result is Gb.
            String sizeText = (int) (totalBytes / TabSize.KB.size()) > 1024 ? (int) (totalBytes / TabSize.MB.size()) > 1024 ? (int) (totalBytes / TabSize.GB.size()) + "Gb" : (int) (totalBytes / TabSize.MB.size()) + "Mb" : (int) (totalBytes / TabSize.KB.size()) + "Kb";
            sizeView.setText(sizeText);
            dateView.setText(new SimpleDateFormat("d MMM yyyy,hh:mm").format(new Date(file.lastModified())));
        } catch (Exception ignored) {
        }
        return root;
    }
}
