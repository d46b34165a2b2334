/*
 * Lists the scanned PDFs stored in the app's files folder under PDFCREATE/Doc-Scanner in a
 * RecyclerView, and acts on them. getListFiles and getData each rescan that folder into a new
 * fileItems list and hand that same list to a new Scanner_home_Adapter. Because of this, selection
 * flags toggled in the adapter are exactly what deleteAll and shareAll read. Each row shows the
 * file name, a thumbnail from the sibling data folder and the modification date. Tapping a row
 * opens PdfActivity or, in selection mode, toggles the row. A per-row popup menu renames the PDF
 * together with its thumbnail, shares it, deletes it, opens it in another app or shows its info.
 */
package velrilio.camerascaneapp.documentscanner.Framgment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.Activity.PdfActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.model.TabModel;
import velrilio.camerascaneapp.documentscanner.Helper.InfoFileDialog;
import velrilio.camerascaneapp.documentscanner.Helper.InfoRenameDialog;
import velrilio.camerascaneapp.documentscanner.Helper.Info_DeleteDialog;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public class InfoTab2 extends Fragment {

    /**
     * Current document list, rebuilt by every folder scan and passed by reference to the adapter,
     * so a row removed through the adapter's delete action also disappears from here.
     */
    ArrayList<TabModel> fileItems;
    private RecyclerView rvDocs;
    public LinkedHashSet<File> fileList;
    /**
     * Read by onBindViewHolder and by the row click listener at the moment they run, and reset to
     * false by getData; rows already on screen reflect a change only once they are rebound.
     */
    public boolean selectionBoolean = false;
    /**
     * Replaced by a new instance on every folder scan, never updated in place by the scans.
     */
    public Scanner_home_Adapter adapter;

    public InfoTab2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inf_tab2, container, false);
        // Installs a VM policy built with no detections enabled, replacing the process-wide VM
        // policy; the adapter constructor repeats this on each scan.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rvDocs = view.findViewById(R.id.rvDocs);
        fileItems = new ArrayList<>();
        fileList = new LinkedHashSet<>();
        // The layout manager is attached before getListFiles sets the adapter, so the first layout
        // pass has both.
        rvDocs.setLayoutManager(new LinearLayoutManager(getActivity()));
        getListFiles();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getListFiles() {
        fileItems = new ArrayList<>();
        File root = new File(getActivity().getFilesDir() + "/PDFCREATE/Doc-Scanner/");
        try {
            // If the folder does not exist listFiles returns null, and files.length then throws;
            // the outer catch leaves fileItems empty, and the empty adapter is still attached
            // below.
            File[] files = root.listFiles();
            for (int i = 0; i < files.length; i++) {

                try {

                    // Subfolders, including the data folder that holds thumbnails, are skipped, so
                    // only plain files become rows.
                    if (!files[i].isDirectory()) {

                        try {

                            fileItems.add(new TabModel( files[i].getAbsolutePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        System.out.println(" Totle Size Tab2 ======= >>>>>>>> " + fileItems.size());
        // listFiles returns entries in no guaranteed order, so the reversed order is unspecified
        // too.
        Collections.reverse(fileItems);

        // The activity is used for Glide and the popup menus, the application context for starting
        // activities; fileItems itself is handed over, not a copy.
        adapter = new Scanner_home_Adapter(getActivity(), getActivity().getApplicationContext(),fileItems);
        rvDocs.setAdapter(adapter);
    }

    /**
     * Deletes the file of each selected row; the matching thumbnail under data is not touched. The
     * list is not edited here: getData rescans the folder afterwards, so any file that could not
     * be deleted is listed again.
     */
    public void deleteAll() {
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).selection) {
                if (new File(fileItems.get(i).getPath()).delete()) {
                    new File(fileItems.get(i).getPath()).deleteOnExit();
                }
            }
        }
        getData();
    }

    public void shareAll() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).selection) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uris.add(Uri.fromFile(new File(fileItems.get(i).getPath())));
                } else {
                    // getUriForFile throws unless the authority matches a FileProvider declared by
                    // the app and the file lies under one of its configured paths.
                    uris.add(FileProvider.getUriForFile(getActivity(), "velrilio.camerascaneapp.documentscanner.provider", new File(fileItems.get(i).getPath())));
                }
            }
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
        share.setType("*/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(share);
        getData();
    }

    /**
     * Same folder scan as getListFiles, and it also turns selection mode off.
     */
    private void getData() {

        // Same steps as getListFiles, so both scans produce the same row order for the same folder
        // contents.
        fileItems = new ArrayList<>();
        File root = new File(getActivity().getFilesDir() + "/PDFCREATE/Doc-Scanner/");
        try {
            File[] files = root.listFiles();
            for (int i = 0; i < files.length; i++) {
                try {
                    if (!files[i].isDirectory())
                        fileItems.add(new TabModel(files[i].getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Collections.reverse(fileItems);

        // Cleared before the new adapter is built, so its first binding hides the select icons and
        // shows the more buttons.
        selectionBoolean = false;
        adapter = new Scanner_home_Adapter(getActivity(), getActivity().getApplicationContext(),fileItems);
        rvDocs.setAdapter(adapter);
    }

    /**
     * Asks another app to view the file, with the MIME type guessed from its extension. Any
     * failure, including there being no app able to handle the intent, is only printed.
     */
    public void openIntentusingFile(String fileLocation) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = getMimeType(fileLocation);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Below API 24 a file URI is used as the data URI.
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "velrilio.camerascaneapp.documentscanner.provider", new File(fileLocation)), type);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(fileLocation)), type);
            }
            // NEW_TASK lets the viewer start in its own task, and the read grant gives the
            // receiving app access to the content URI for this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a path ending in Scan1.pdf gives extension pdf and type application/pdf. An
     * extension the map does not know yields null, and the viewer intent is then sent with a null
     * type.
     */
    public String getMimeType(String url) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Binds TabModel rows to item_tab2 views. Selection flips and removals made here act on the
     * fragment's own fileItems list, so the fragment's bulk actions see them without any copying
     * back.
     */
    public class Scanner_home_Adapter extends RecyclerView.Adapter<Scanner_home_Adapter.ViewHolder> {

        private ArrayList<TabModel> mItems;
        private Context mContext;
        Activity activity;
        /**
         * Formats modification times as day-month-year joined by dashes, in the default locale and
         * time zone.
         */
        SimpleDateFormat sm;

        public Scanner_home_Adapter(Activity activity, Context context, ArrayList<TabModel> items ) {
            mContext = context;
            this.activity = activity;
            mItems = items;
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            context.getFilesDir().getAbsolutePath();
            sm = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Holds one row's views; iv_select and iv_more take turns being visible depending on
         * selection mode.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView tstext;
            ImageView thumbnail;
            public ImageView iv_select;
            ImageView iv_more;

            public ViewHolder(View view) {
                super(view);

                this.name = view.findViewById(R.id.docname);
                this.tstext = view.findViewById(R.id.doctimestamp);
                this.thumbnail = view.findViewById(R.id.thumbnail);
                this.iv_select =  view.findViewById(R.id.iv_select);
                this.iv_more =  view.findViewById(R.id.iv_more);
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab2, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // The click listeners below capture position and file from this bind. They stay valid
            // only until the list shifts.
            final File file = new File(mItems.get(position).getPath());

            viewHolder.name.setText(file.getName());

            // Thumbnail lookup drops the last four characters of the name and adds .jpg in the
            // data subfolder: Doc-Scanner/Scan1.pdf maps to Doc-Scanner/data/Scan1.jpg.
            String image_path = file.getParentFile().getAbsolutePath() + "/data/" + file.getName().substring(0, file.getName().length() - 4) + ".jpg";

            System.out.println(" ===== >>>>>>> "+image_path);

            // Glide loads the image asynchronously and ties the request to the activity's
            // lifecycle.
            Glide.with(activity).load(image_path).into(viewHolder.thumbnail);

            // In selection mode the select icon replaces the more button, so the popup menu cannot
            // be opened while selecting.
            if(selectionBoolean){
                if(mItems.get(position).selection){
                    viewHolder.iv_select.setImageResource(R.drawable.skyic_item_select);
                }else {
                    viewHolder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                }
                viewHolder.iv_more.setVisibility(View.GONE);
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_select.setVisibility(View.GONE);
                viewHolder.iv_more.setVisibility(View.VISIBLE);
            }

            // The icon is set again whatever the mode, so it already matches the flag when
            // selection mode later shows iv_select.
            if(mItems.get(position).selection){
                viewHolder.iv_select.setImageResource(R.drawable.skyic_item_select);
            }else {
                viewHolder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
            }
            // java.nio.file is only available from API 26; older devices read the same timestamp
            // through File.lastModified.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = Paths.get(file.getAbsolutePath());
                try {
                    FileTime times = Files.getLastModifiedTime(path);
                    // On IOException the date text is not set for this bind.
                    viewHolder.tstext.setText(sm.format(times.toMillis()));
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                String ts = sm.format(file.lastModified());
                viewHolder.tstext.setText(ts);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap flips the row's flag and repaints only this row's
                    // icon directly, without any notify call.
                    if (selectionBoolean) {
                        mItems.get(position).selection = !mItems.get(position).selection;
                        if (mItems.get(position).selection) {
                            viewHolder.iv_select.setImageResource(R.drawable.skyic_item_select);
                        } else {
                            viewHolder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                        }
                    }else {
                        try {

                            if (file != null) {

                                try {
                                    // The file path travels under the extra key "position".
                                    // mContext is the application context, so NEW_TASK is required
                                    // to start an activity from it.
                                    Intent intent = new Intent(getActivity(), PdfActivity.class);
                                    intent.putExtra("position", mItems.get(position).getPath());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            });


            viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup is anchored to the tapped more button and uses the activity for
                    // its theme.
                    PopupMenu popup = new PopupMenu(activity, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.skymore_option, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_rename:


                                    // Same thumbnail path as in the bind, captured by the rename
                                    // callback below.
                                    String image_path = file.getParentFile().getAbsolutePath() + "/data/" + file.getName().substring(0, file.getName().length() - 4) + ".jpg";
                                    final File fileItem1 = new File(file.getAbsolutePath());
                                    // onRename moves the PDF and then its thumbnail to the typed
                                    // name, then rescans the folder and closes the dialog.
                                    // Example: renaming Scan1.pdf to Report moves
                                    // Doc-Scanner/Scan1.pdf to Doc-Scanner/Report.pdf and
                                    // data/Scan1.jpg to data/Report.jpg, because each destination
                                    // is built in its own source's parent folder.
                                    InfoRenameDialog renameDialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                        @Override
                                        public void onRename(View view, Dialog alertDialog, String name) {

                                            // the PDF first, then its thumbnail
                                            ArrayList<String> fromPath = new ArrayList<>();
                                            fromPath.add(fileItem1.getAbsolutePath());
                                            fromPath.add(image_path);
                                            // Index 0 is the PDF and index 1 is the thumbnail.
                                            for (int i = 0; i < fromPath.size(); i++) {
                                                try {
                                                    final File srcfile = new File(fromPath.get(i));
                                                    final File destfileDir = srcfile.getParentFile();
                                                    final File destfile = new File(destfileDir.getAbsolutePath());
                                                    if (!destfile.exists())
                                                        destfile.mkdirs();


                                                    final File dst;
                                                    if (i == 0)
                                                        dst = new File(destfileDir.getAbsolutePath() + "/" + name + ".pdf");
                                                    else
                                                        dst = new File(destfileDir.getAbsolutePath() + "/" + name + ".jpg");
                                                    // unchanged name: nothing to move
                                                    if (dst.getAbsolutePath().equals(srcfile.getAbsolutePath())) {
                                                        continue;
                                                    }
                                                    // Another document with the target name is kept: the
                                                    // dialog stays open with an error.
                                                    if (i == 0 && dst.exists()) {
                                                        ((EditText) alertDialog.findViewById(R.id.ed_foldername)).setError("name already used");
                                                        // Returning here skips the thumbnail, the rescan and
                                                        // the dismiss; since the PDF is handled first,
                                                        // nothing has been moved yet.
                                                        return;
                                                    }
                                                    // A stray thumbnail holding the target name is removed
                                                    // first, so the rename overwrites it.
                                                    if (dst.exists()) {
                                                        dst.delete();
                                                        dst.deleteOnExit();
                                                    }

                                                    // A missing thumbnail makes this open throw
                                                    // FileNotFoundException. It is logged below, and as
                                                    // the thumbnail comes last the rename still ends
                                                    // with the rescan.
                                                    InputStream in = new FileInputStream(srcfile.getParentFile().getAbsolutePath() + "/" + srcfile.getName());
                                                    OutputStream out = new FileOutputStream(dst.getAbsolutePath());

                                                    // Transfer bytes from in to out
                                                    byte[] buf = new byte[10240];
                                                    int len;
                                                    // Copies in 10240-byte chunks until read returns -1
                                                    // at end of stream; len keeps the final partial
                                                    // chunk from writing stale buffer bytes.
                                                    while ((len = in.read(buf)) != -1) {
                                                        out.write(buf, 0, len);
                                                    }
                                                    in.close();
                                                    out.flush();
                                                    out.close();

                                                    // The source is removed only after the copy has been
                                                    // flushed and closed, making the move
                                                    // copy-then-delete rather than File.renameTo.
                                                    srcfile.delete();
                                                    srcfile.deleteOnExit();

                                                    try {
                                                        // Both the new path and the removed old path are
                                                        // passed, so the media scanner can index the first
                                                        // and drop the second.
                                                        MediaScannerConnection.scanFile(getActivity(),
                                                                new String[]{dst.getAbsolutePath(), srcfile.getAbsolutePath()}, null,
                                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                                    public void onScanCompleted(String path, Uri uri) {
                                                                        Log.i("TAG", "Finished scanning " + path);
                                                                    }
                                                                });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                } catch (FileNotFoundException ex) {
                                                    try {
                                                        // Log.e throws when the message is null, which the
                                                        // inner catch absorbs.
                                                        Log.e("tag", ex.getMessage());
                                                    }catch (Exception ec){
                                                        ec.printStackTrace();
                                                    }

                                                } catch (Exception e) {
                                                    try {
                                                        Log.e("tag", e.getMessage());
                                                    }catch (Exception ec){
                                                        ec.printStackTrace();
                                                    }

                                                }
                                            }
                                            // Rebuilds fileItems and a new adapter, so the renamed
                                            // entries replace the old ones on screen.
                                            getListFiles();
                                            try {
                                                alertDialog.dismiss();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onCancel(View view, Dialog alertDialog, String name) {
                                            try {
                                                alertDialog.dismiss();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    Bundle bundle = new Bundle();
                                    // The dialog receives the name without its extension:
                                    // Scan1.pdf gives Scan1. For a name with no dot, lastIndexOf
                                    // returns -1, substring throws, and the whole name is used.
                                    String imageTitle = "";
                                    try {
                                        imageTitle = fileItem1.getName().substring(0, fileItem1.getName().lastIndexOf("."));
                                    } catch (Exception e) {

                                        imageTitle = fileItem1.getName();
                                    }
                                    bundle.putString("Name", imageTitle);
                                    renameDialog.setArguments(bundle);
                                    try {
                                        // If showing fails, for example after the activity has
                                        // saved its state, the error is swallowed and the menu
                                        // click still counts as handled.
                                        renameDialog.show(getActivity().getSupportFragmentManager(), "");
                                    } catch (Exception e) {
                                    }

                                    return true;
                                case R.id.action_share:
                                    try {
                                        // Shares this single file as application/pdf through a
                                        // chooser titled Open With.
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("application/pdf");
                                        share.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "velrilio.camerascaneapp.documentscanner.provider", file));
                                        } else {
                                            // Below API 24 a file URI is used as the stream URI.
                                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        }

                                        Intent shareIntent = Intent.createChooser(share, "Open With");
                                        // mContext is the application context, so NEW_TASK is
                                        // needed; the read grant lets the chosen app open the
                                        // content URI.
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(shareIntent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                case R.id.action_delete:
                                    // On confirm, only the PDF is deleted; its thumbnail in data
                                    // stays. The row is removed from the list whether or not the
                                    // delete succeeded.
                                    final Info_DeleteDialog alert = new Info_DeleteDialog(getActivity(), new Info_DeleteDialog.OnSaveListener() {
                                        @Override
                                        public void onDelete() {

                                            File file_delete = new File(mItems.get(position).getPath());
                                            file_delete.delete();

                                            mItems.remove(position);
                                            // notifyItemRemoved animates the removal, and the
                                            // range update rebinds the rows after it, so their
                                            // click listeners capture their new, shifted
                                            // positions.
                                            notifyItemRemoved(position);
                                            notifyItemRangeChanged(position, mItems.size());
                                        }

                                    });
                                    // The dialog window spans the full width and wraps its height,
                                    // with a transparent background behind the dialog's own
                                    // layout.
                                    alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alert.show();

                                    return true;
                                case R.id.action_open_with:

                                    // Delegates to the fragment's viewer intent, which guesses the
                                    // MIME type from the extension.
                                    openIntentusingFile(file.getAbsolutePath());
                                    return true;
                                case R.id.action_info:

                                    // The info sheet uses the bottom sheet theme and cannot be
                                    // dismissed by tapping outside or pressing back.
                                    InfoFileDialog infoDialog = new InfoFileDialog(file.getAbsolutePath());
                                    infoDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
                                    infoDialog.setCancelable(false);
                                    infoDialog.show(getActivity().getSupportFragmentManager(), "");
                                    return true;
                                // Unknown menu ids are also reported as handled, so the menu never
                                // passes them on.
                                default:
                                    return true;
                            }
                        }

                    });

                    popup.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it drops by one right after a single-row delete removes
            // an item.
            return mItems.size();
        }

    }


}
