/*
 * Lists the entries found one level inside each subfolder of the app's private
 * PDFCREATE/Doc-Scanner folder, showing each one's thumbnail, name and modified date, and lets the
 * user act on them. onCreateView fills the list through getListFiles, which builds fileItems and
 * hands that same list object to a new Scanner_home_Adapter. getData rebuilds it the same way and
 * also leaves selection mode. The adapter reads the fragment's selectionBoolean to decide whether
 * a row tap toggles that entry's selection flag or opens ShareImageActivity, and each row's menu
 * deletes, shares, renames, describes or opens one file. deleteAll and shareAll walk fileItems for
 * flagged entries, so they see the flags the adapter sets, and then refresh the list.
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
import android.view.WindowManager;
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

import velrilio.camerascaneapp.documentscanner.Activity.ShareImageActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.model.TabModelDuplicate;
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
import java.util.List;

/**
 * Fragment that owns the file list and the selection state; the adapter is a non-static inner
 * class so it can read selectionBoolean and call getActivity, startActivity, getListFiles and
 * openIntentusingFile directly.
 */
public class InfoTab4 extends Fragment {

    /**
     * List view whose adapter is replaced by a new one on every refresh rather than notified of
     * changes.
     */
    private RecyclerView rvDocs;
    public LinkedHashSet<File> fileList;
    /**
     * Entries currently shown, in reversed listing order, replaced by a new list on each refresh;
     * it is the same object the adapter holds as mItems, so selection flags set by row taps are
     * read here by deleteAll and shareAll.
     */
    ArrayList<TabModelDuplicate> fileItems;
    /**
     * Rebuilt by getListFiles and getData each time; the previous instance is dropped together
     * with its state.
     */
    public Scanner_home_Adapter adapter;
    /**
     * True while rows show selection icons and taps toggle selection; the adapter reads it at bind
     * time and at click time, and within this class it is only ever set to false, by getData.
     */
    public boolean selectionBoolean = false;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process restart.
     */
    public InfoTab4() {
    }


    /**
     * Inflates the list layout, prepares empty collections and fills the list at once; the list is
     * refreshed again only when an action here calls getListFiles or getData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inf_tab2, container, false);
        // Installs a VM policy built with no detections, replacing any policy set earlier in the
        // process; the adapter constructor does the same on every refresh.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rvDocs = view.findViewById(R.id.rvDocs);
        // Replaced right away by getListFiles; creating it here keeps the field non-null before
        // the first listing.
        fileItems = new ArrayList<>();
        fileList = new LinkedHashSet<>();
        rvDocs.setLayoutManager(new LinearLayoutManager(getActivity()));
        getListFiles();
        return view;
    }

    /**
     * Adds nothing to the default, so files changed while the fragment was paused appear only
     * after the next refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Rebuilds fileItems from disk and binds a fresh adapter. Only the direct children of each
     * subfolder of the base folder become entries: files lying directly in the base folder are
     * skipped, and a child that is itself a folder is still listed. Example: base/A/x.jpg and
     * base/B/y.jpg give two entries, base/z.jpg gives none.
     */
    private void getListFiles() {
        fileItems = new ArrayList<>();
        // The base folder is in app-private internal storage, so reading it needs no storage
        // permission.
        File root = new File(getActivity().getFilesDir() + "/PDFCREATE/Doc-Scanner/");
        try {
            // listFiles returns null when the folder is missing or unreadable; the
            // NullPointerException on files.length is caught below, leaving the list empty while
            // an empty adapter is still attached.
            File[] files = root.listFiles();
            for (int i = 0; i < files.length; i++) {
                try {
                    if (files[i].isDirectory()) {
                        try {
                            Log.e("Tag", "string " + files[i].getName());
                            File folder = new File(String.valueOf(files[i]));
                            // A subfolder that cannot be listed gives null children; the exception
                            // is caught per subfolder, so the remaining subfolders are still read.
                            File[] children = folder.listFiles();
                            for (int j = 0; j < children.length; j++) {
                                fileItems.add(new TabModelDuplicate(children[j].getName(), children[j].getAbsolutePath()));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(" Totle Size Tab2 ======= >>>>>>>> " + fileItems.size());
        // Reverses whatever order listFiles returned; listFiles guarantees no order, so the final
        // order depends on the file system.
        Collections.reverse(fileItems);
        // The adapter keeps a reference to fileItems itself, so changes made through either side
        // are shared.
        adapter = new Scanner_home_Adapter(getActivity(), getActivity().getApplicationContext(), fileItems);
        rvDocs.setAdapter(adapter);
    }

    /**
     * Only selected entries are deleted. Afterwards getData lists the files again.
     */
    public void deleteAll() {
        // Each entry's selection flag decides; a file that fails to delete stays on disk and still
        // appears after the refresh.
        for (int j = 0; j < fileItems.size(); j++)
            if (fileItems.get(j).selection) {
                if (new File(fileItems.get(j).getPath()).delete()) {
                    new File(fileItems.get(j).getPath()).deleteOnExit();
                }
            }
        // The loop above never changes fileItems while it runs, so its indices stay valid; the
        // rebuilt list reflects what is actually left on disk.
        getData();
    }


    /**
     * Sends every selected file in one ACTION_SEND_MULTIPLE intent; with nothing selected the
     * intent still goes out with an empty stream list.
     */
    public void shareAll() {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int j = 0; j < fileItems.size(); j++)
            if (fileItems.get(j).selection) {
                // Before Android 7.0 plain file URIs can be handed to other apps; from 7.0 on that
                // throws FileUriExposedException, so content URIs are made through the
                // FileProvider authority, which must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUris.add(Uri.fromFile(new File(fileItems.get(j).getPath())));
                } else {
                    imageUris.add(FileProvider.getUriForFile(getActivity(),
                            "velrilio.camerascaneapp.documentscanner.provider", new File(fileItems.get(j).getPath())));
                }
            }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
        // A wildcard type lets any receiver that accepts mixed file types offer itself.
        shareIntent.setType("*/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(shareIntent);
        // Ends selection mode right after the share starts; the URIs were built beforehand, so the
        // rebuild does not change what is sent.
        getData();

    }

    /**
     * Lists the entries inside each subfolder of the base folder, as getListFiles does, and leaves
     * selection mode.
     */
    private void getData() {
        fileItems = new ArrayList<>();
        File root = new File(getActivity().getFilesDir() + "/PDFCREATE/Doc-Scanner/");
        try {
            // Same null-listing behaviour as getListFiles: a missing base folder leaves the list
            // empty.
            File[] files = root.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {

                    try {
                        File[] children = files[i].listFiles();
                        for (int j = 0; j < children.length; j++) {
                            fileItems.add(new TabModelDuplicate(children[j].getName(), children[j].getAbsolutePath()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(fileItems);
        selectionBoolean = false;
        adapter = new Scanner_home_Adapter(getActivity(), getActivity().getApplicationContext(), fileItems);
        rvDocs.setAdapter(adapter);
    }

    /**
     * Binds entries to rows and handles the per-row actions; its list is the fragment's fileItems
     * at the moment it was created.
     */
    public class Scanner_home_Adapter extends RecyclerView.Adapter<Scanner_home_Adapter.ViewHolder> {
        private ArrayList<TabModelDuplicate> mItems;
        /**
         * Day-month-year pattern using the default locale and time zone.
         */
        SimpleDateFormat sm;
        Activity activity;
        /**
         * Application context from the caller; starting activities with it needs
         * FLAG_ACTIVITY_NEW_TASK, which both starts through it below set.
         */
        private Context mContext;

        public Scanner_home_Adapter(Activity activity, Context context, ArrayList<TabModelDuplicate> items) {
            this.mContext = context;
            this.activity = activity;
            this.mItems = items;
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            context.getFilesDir().getAbsolutePath();
            sm = new SimpleDateFormat("dd-MM-yyyy");

        }

        /**
         * All rows share the default single view type.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemElement = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab2_duplicate_foldert, parent, false);
            return new ViewHolder(itemElement);
        }

        /**
         * Fills one row with name, thumbnail, selection icon or menu button, and modified date,
         * then attaches click listeners that capture this position.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The row file is rebuilt from the stored absolute path on each bind, and the
            // listeners below close over it.
            File file = new File(mItems.get(position).getPath());
            holder.name.setText(mItems.get(position).getName());

            String newPath = file.getParentFile().getAbsolutePath() + "/data/" + file.getName().substring(0, file.getName().length() - 4);
            System.out.println(" ===== >>>>>>> " + newPath);
            Log.e("Tag", "  ===== >>>>>>>  " + newPath);

            // Glide decodes and scales the file itself, so image files render as thumbnails, and
            // loading is tied to the activity's lifecycle.
            Glide.with(activity).load(file.getAbsoluteFile()).into(holder.thumbnail);

            // In selection mode the menu button is swapped for the selection icon, so per-file
            // actions are unavailable until selection mode ends.
            if (selectionBoolean) {
                if (mItems.get(position).selection) {
                    holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                } else {
                    holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                }
                holder.iv_more.setVisibility(View.GONE);
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
                holder.iv_more.setVisibility(View.VISIBLE);
            }
            if (mItems.get(position).selection) {
                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
            }
            // java.nio.file is available from API 26; older devices fall back to
            // File.lastModified.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path pathfile = Paths.get(file.getAbsolutePath());
                FileTime timefile;
                try {
                    timefile = Files.getLastModifiedTime(pathfile);
                    String date = sm.format(timefile.toMillis());
                    holder.tstext.setText(date);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                // lastModified returns 0 for a missing file, which formats as the start of the
                // epoch in the local time zone.
                String date = sm.format(file.lastModified());
                holder.tstext.setText(date);
            }
            // The position is captured at bind time; after a removal, rows further down get
            // correct positions only because the delete action rebinds them.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the shared entry and updates the icon in place without
                    // notifying the adapter, since only this row changes.
                    if (selectionBoolean) {
                        mItems.get(position).selection = !mItems.get(position).selection;
                        if (mItems.get(position).selection) {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                        } else {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                        }
                    } else {
                        try {

                            if (file != null) {
                                try {
                                    // ShareImageActivity receives the file's path and display name
                                    // as the path and Title extras.
                                    Intent intent = new Intent(getActivity(), ShareImageActivity.class);
                                    intent.putExtra("path", mItems.get(position).getPath());
                                    intent.putExtra("Title", mItems.get(position).getName());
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

            // Per-file menu; each action works only on this row's file or position.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.skymore_option_dup, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.action_delete:

                                    // The file is removed only after the user confirms in
                                    // Info_DeleteDialog, and the listener reads position when it
                                    // runs.
                                    Info_DeleteDialog deleteDialog = new Info_DeleteDialog(getActivity(), new Info_DeleteDialog.OnSaveListener() {
                                        @Override
                                        public void onDelete() {
                                            new File(mItems.get(position).getPath()).delete();
                                            // mItems is the same list object as fileItems until
                                            // the next refresh, so this removal is also seen by
                                            // deleteAll and shareAll.
                                            mItems.remove(position);
                                            notifyItemRemoved(position);
                                            // Rebinds every row from the removed position down so
                                            // their listeners capture the shifted positions.
                                            // Example: removing row 2 of 5 moves old rows 3 and 4
                                            // to 2 and 3, and rebinding makes their taps act on
                                            // those new indices.
                                            notifyItemRangeChanged(position, mItems.size());
                                        }
                                    });
                                    // Full-width window with a transparent background, so only the
                                    // dialog layout's own background shows.
                                    deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    deleteDialog.show();
                                    return true;
                                case R.id.action_share:
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // Content URI through FileProvider on 7.0 and later,
                                            // for the same reason as in shareAll.
                                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "velrilio.camerascaneapp.documentscanner.provider", file));
                                        } else {
                                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        }

                                        Intent chooser = Intent.createChooser(intent, "Open With");
                                        // NEW_TASK is needed because mContext is the application
                                        // context, and the read grant lets the chosen app open the
                                        // content URI.
                                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(chooser);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                case R.id.action_rename:
                                    // Captured for the rename callback, which runs later from the
                                    // dialog.
                                    final File fileItem = new File(file.getAbsolutePath());
                                    InfoRenameDialog infoRenameDialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                        @Override
                                        public void onRename(View view, Dialog dialog, final String newName) {
                                            // Renames the image by copying it to the new name, keeping its extension
                                            String extension = fileItem.getName().lastIndexOf(".") < 0 ? "" : fileItem.getName().substring(fileItem.getName().lastIndexOf("."));
                                            // A one-path list, so the loop runs once, and continue
                                            // or return inside it ends the rename early.
                                            List<String> list = new ArrayList<String>();
                                            list.add(fileItem.getAbsolutePath());
                                            for (int j = 0; j < list.size(); j++) {
                                                String fromPath = list.get(j);
                                                File source = new File(fromPath);
                                                File parentFile = source.getParentFile();
                                                try {
                                                    File fold = new File(parentFile.getAbsolutePath());
                                                    if (!fold.exists()) {
                                                        fold.mkdirs();
                                                    }
                                                    // Example: renaming .../A/scan.jpg to page gives
                                                    // .../A/page.jpg in the same folder.
                                                    File destination = new File(parentFile.getAbsolutePath() + "/" + newName + extension);
                                                    // unchanged name: nothing to move
                                                    if (destination.getAbsolutePath().equals(source.getAbsolutePath())) {
                                                        continue;
                                                    }
                                                    // An existing file with the target name is kept: the
                                                    // dialog stays open with an error.
                                                    if (destination.exists()) {
                                                        ((EditText) dialog.findViewById(R.id.ed_foldername)).setError("name already used");
                                                        return;
                                                    }
                                                    // The rename is a copy in 10 KB chunks followed by
                                                    // deleting the source, so the new file's modified
                                                    // time becomes the time of the copy.
                                                    InputStream in = new FileInputStream(source.getParentFile().getAbsolutePath() + "/" + source.getName());
                                                    OutputStream out = new FileOutputStream(destination.getAbsolutePath());

                                                    byte[] buf = new byte[10240];
                                                    int len;
                                                    while ((len = in.read(buf)) != -1) {
                                                        out.write(buf, 0, len);
                                                    }
                                                    in.close();
                                                    out.flush();
                                                    out.close();
                                                    // The source is deleted only after the copy is
                                                    // flushed and closed; if copying throws, the catches
                                                    // below log it and the source stays.
                                                    source.delete();
                                                    source.deleteOnExit();
                                                    try {
                                                        // Both paths are scanned so the media store adds the
                                                        // new file and drops the old one.
                                                        MediaScannerConnection.scanFile(getActivity(), new String[]{destination.getAbsolutePath(), source.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                            @Override
                                                            public void onScanCompleted(String path, Uri uri) {
                                                                Log.i("TAG", "Finished scanning " + path);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (FileNotFoundException e) {
                                                    try {
                                                        Log.e("tag", e.getMessage());
                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    try {
                                                        Log.e("tag", e.getMessage());
                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Relists from disk and binds a new adapter even when
                                            // the name was unchanged; unlike getData it leaves
                                            // selectionBoolean as it was.
                                            getListFiles();

                                            try {
                                                // Dismissal comes after the refresh; on the
                                                // name-already-used return above neither happens, so
                                                // the user can correct the name.
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancel(View view, Dialog dialog, String name) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // Prefills the dialog with the name minus its extension, so
                                    // scan.jpg gives scan; with no dot, lastIndexOf returns -1,
                                    // substring throws, and the catch falls back to the full name.
                                    String name = "";
                                    Bundle bundle = new Bundle();
                                    try {
                                        name = fileItem.getName().substring(0, fileItem.getName().lastIndexOf("."));
                                    } catch (Exception e) {
                                        name = fileItem.getName();
                                    }
                                    bundle.putString("Name", name);
                                    // The prefilled name travels as a fragment argument under the
                                    // Name key.
                                    infoRenameDialog.setArguments(bundle);
                                    try {
                                        // Failures to show, such as an IllegalStateException once
                                        // the activity has saved its state, are swallowed and no
                                        // dialog appears.
                                        infoRenameDialog.show(getActivity().getSupportFragmentManager(), "");
                                    } catch (Exception e) {

                                    }
                                    return true;
                                case R.id.action_info:
                                    // Shown with the bottom-sheet dialog style, and marked not
                                    // cancelable, so back press and outside taps do not dismiss
                                    // it.
                                    InfoFileDialog infoFileDialog = new InfoFileDialog(file.getAbsolutePath());
                                    infoFileDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
                                    infoFileDialog.setCancelable(false);
                                    infoFileDialog.show(getActivity().getSupportFragmentManager(), "");
                                    return true;
                                case R.id.action_open_with:
                                    // Hands off to the fragment's ACTION_VIEW helper so another
                                    // app can open the file.
                                    openIntentusingFile(file.getAbsolutePath());
                                    return true;
                                // Unknown menu ids are still reported as handled.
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
            return mItems.size();
        }

        /**
         * Looks up the row's views once, so binding does not search the view hierarchy again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView tstext;
            ImageView thumbnail;
            public ImageView iv_select;
            ImageView iv_more;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.docname);
                tstext = view.findViewById(R.id.doctimestamp);
                thumbnail = view.findViewById(R.id.thumbnail);
                iv_select = view.findViewById(R.id.iv_select);
                iv_more = view.findViewById(R.id.iv_more);
            }
        }
    }


    /**
     * Asks the system to open the file at path with a viewer for its MIME type; the content URI
     * carries a read grant so the viewer can open it, and failures such as no matching app are
     * printed and otherwise ignored.
     */
    public void openIntentusingFile(String path) {
        try {
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setType(getMimeType(path));
            target.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setDataAndType sets URI and type together, since calling setType and setData
                // separately would each clear the other.
                target.setDataAndType(FileProvider.getUriForFile(getActivity(), "velrilio.camerascaneapp.documentscanner.provider", new File(path)), getMimeType(path));
            } else {
                target.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
            }
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the path's extension to a MIME type through the platform table, so /x/scan.pdf gives
     * pdf and then application/pdf; an extension the table does not know gives null, which
     * openIntentusingFile passes on as the type.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
