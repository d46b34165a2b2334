/*
 * Shows the plain files of one folder in a three-column image grid with an ad banner and a back
 * button; the folder comes from the "path" intent extra. getListFiles reads the folder into a list
 * of name/path items, reverses it and hands it to a new inner adapter. It runs again after a
 * rename so the grid picks up the new name. Each cell loads its image with Glide, shows the file's
 * last-modified date and offers a popup menu to view info, open with another app, rename, share or
 * delete. A tap shares the image, unless the shared selectionBoolean flag puts the grid in
 * selection mode, where a tap toggles the item's selection flag instead. Sharing and opening pass
 * FileProvider content URIs on Android 7 and later and plain file URIs below that.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.EditTool.model.TabModelDuplicate;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.InfoFileDialog;
import velrilio.camerascaneapp.documentscanner.Helper.InfoRenameDialog;
import velrilio.camerascaneapp.documentscanner.Helper.Info_DeleteDialog;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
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

public class DisplayImageActivity extends AppCompatActivity {

    RecyclerView rv_list;
    ImageView iv_back;
    TextView iv_title;
    /**
     * Folder being listed, read from the "path" extra. It must be non-null because getListFiles
     * builds a File from it outside any try.
     */
    String path;
    /**
     * Rebuilt on each getListFiles call and passed by reference to the adapter, so removals made
     * by the adapter's delete handler also show up here.
     */
    ArrayList<TabModelDuplicate> fileItems;
    Scanner_home_Adapter adapter;

    /**
     * When true, cells show the select marker instead of the more button, and a tap flips the
     * item's selection flag rather than sharing the file. It is read both at bind time and at
     * click time.
     */
    public boolean selectionBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; the flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.display_image_layout);
        iniView();
    }

    private void iniView() {
        // The banner goes into the ll_ads container before the rest of the views are wired.
        GoogleAds.admobBanner(this, findViewById(R.id.ll_ads));
        iv_title = findViewById(R.id.iv_title);
        rv_list = findViewById(R.id.rv_list);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        // "path" picks the folder to list and "Title" gives the header text. getListFiles below
        // depends on path already being set.
        path = getIntent().getStringExtra("path");
        iv_title.setText(getIntent().getStringExtra("Title"));
        getListFiles();

        PushDownAnim.setPushDownAnimTo(iv_back);
    }

    /**
     * Builds a fresh item list from the folder and installs a new adapter and layout manager each
     * time. This is how the rename handler refreshes the grid.
     */
    private void getListFiles() {
        fileItems = new ArrayList<>();
        File directory = new File(path);
        File[] files = null;
        try {
            // listFiles returns null when path is not a readable directory. files.length then
            // throws, the outer catch swallows it and the grid comes up empty.
            files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                try {
                    // Subfolders are skipped, so only plain files become items. Each item keeps
                    // the bare file name for display and the absolute path for loading and file
                    // actions.
                    if (files[i].isDirectory()) {
                    } else {
                        try {
                            String strFileName = files[i].getName();
                            fileItems.add(new TabModelDuplicate(strFileName, files[i].getAbsolutePath()));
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
        // listFiles promises no order, so this only reverses whatever order the file system
        // returned; nothing is sorted by name or date.
        Collections.reverse(fileItems);

        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        adapter = new Scanner_home_Adapter(DisplayImageActivity.this, getApplicationContext(), fileItems);
        rv_list.setLayoutManager(gridLayoutManager);
        rv_list.setAdapter(adapter);
    }


    /**
     * Binds each file item to a grid cell and handles the per-cell actions. It reads and writes
     * the outer activity's selectionBoolean and calls its getListFiles, openIntentusingFile and
     * fragment manager, so it depends on being an inner class of this activity.
     */
    public class Scanner_home_Adapter extends RecyclerView.Adapter<Scanner_home_Adapter.ViewHolder> {
        private Context mContext;
        private ArrayList<TabModelDuplicate> mItems;
        Activity activity;
        SimpleDateFormat sm;

        /**
         * act is the hosting activity, used for Glide and popup menus. context is the application
         * context, used to build FileProvider URIs and to start the share chooser.
         */
        public Scanner_home_Adapter(Activity act, Context context, ArrayList<TabModelDuplicate> items) {
            this.mContext = context;
            this.activity = act;
            this.mItems = items;
            // Installs a StrictMode VM policy built with no checks enabled, replacing whatever VM
            // policy the process had.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            context.getFilesDir().getAbsolutePath();
            // Dates show as day-month-year with two-digit day and month, in the default locale and
            // time zone.
            sm = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell uses the one default view type.
            return super.getItemViewType(position);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tab2_duplicate, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            File file = new File(mItems.get(position).getPath());
            holder.name.setText(mItems.get(position).getName());

            // Drops the last four characters, which assumes a dot plus a three-letter extension.
            // For example, "scan1.jpg" gives "scan1", and the path below becomes
            // <folder>/data/scan1.jpg. A name shorter than four characters throws
            // StringIndexOutOfBoundsException here.
            String pdfFileName = file.getName().substring(0, file.getName().length() - 4);

            File fileXML = new File(file.getParentFile().getAbsolutePath() + "/data/" + pdfFileName + ".jpg");

            System.out.println(" ===== >>>>>>> " + fileXML.getAbsolutePath());
            Log.e("Tag", "  ===== >>>>>>>  " + file.getAbsolutePath());

            // Glide is bound to the activity, so its requests follow the activity's lifecycle; the
            // full image file is loaded into the thumbnail view.
            Glide.with(activity).load(file.getAbsoluteFile()).into(holder.thumbnail);

//      In selection mode show the select marker instead of the more button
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

//      Check Single Item Selection And Set image
            if (mItems.get(position).selection) {
                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
            }

            // On API 26 and later the date comes from NIO. If getLastModifiedTime throws, the date
            // text is not set for this bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = Paths.get(file.getAbsolutePath());
                FileTime fileTime = null;
                try {
                    fileTime = Files.getLastModifiedTime(path);
                    holder.tstext.setText(sm.format(fileTime.toMillis()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // File.lastModified returns 0 when the time cannot be read, which formats as the
                // epoch day.
                long fileedittime = file.lastModified();
                String dateStr = sm.format(fileedittime);
                holder.tstext.setText(dateStr);
            }

            // The listener captures this bind's position and file; position is used to find the
            // item when the cell is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode the flag is flipped on the item and the marker is redrawn
                    // in place. The adapter is not notified, so no other cell rebinds.
                    if (selectionBoolean) {
                        {
                            mItems.get(position).selection = !mItems.get(position).selection;
                            if (mItems.get(position).selection) {
                                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                            } else {
                                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                            }
                        }
                    } else {
                        try {
                            if (file == null) {
                                return;
                            }
                            try {
                                // Shares the image through a chooser. From Android 7 it uses a
                                // FileProvider content URI under the app's provider authority;
                                // below that it uses a file URI.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,
                                            "velrilio.camerascaneapp.documentscanner.provider", file));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                                Intent chooser = Intent.createChooser(shareIntent, "Open With");
                                // mContext is the application context, which needs
                                // FLAG_ACTIVITY_NEW_TASK to start an activity. The read-grant flag
                                // lets the chosen app open the content URI.
                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(chooser);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored on the pressed more button and filled from the
                    // skymore_option menu. Each handled entry returns true to mark the click as
                    // consumed.
                    PopupMenu popup = new PopupMenu(activity, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.skymore_option, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_info:
                                    // Shows file details in a bottom-sheet-themed fragment that
                                    // back or an outside touch cannot cancel.
                                    final InfoFileDialog dialog = new InfoFileDialog(
                                            file.getAbsolutePath());
                                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
                                    dialog.setCancelable(false);
                                    dialog.show(getSupportFragmentManager(), "");
                                    return true;
                                case R.id.action_open_with:
                                    // Delegates to the activity, which picks the MIME type from
                                    // the file's extension.
                                    openIntentusingFile(file.getAbsolutePath());
                                    return true;
                                case R.id.action_rename:
                                    // file1 is the file being renamed. The dialog gets its current
                                    // base name through the "Name" argument set below.
                                    File file1 = new File(file.getAbsolutePath());
                                    InfoRenameDialog renameDialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                        @Override
                                        public void onRename(View view, Dialog d, String newName) {

                                            // The image keeps its extension, e.g. "scan1.jpg"
                                            // renamed to "page" becomes "page.jpg".
                                            String extension = file1.getName().lastIndexOf(".") < 0 ? "" : file1.getName().substring(file1.getName().lastIndexOf("."));

                                            // A one-element list of source paths, so the loop
                                            // below runs once for this file.
                                            ArrayList<String> list_dir = new ArrayList<>();
                                            list_dir.add(file1.getAbsolutePath());

                                            for (int pos = 0; pos < list_dir.size(); pos++) {

                                                File fromFile = new File(list_dir.get(pos));


                                                // The target goes into the same folder as the
                                                // source; the folder is created only if it is
                                                // absent.
                                                String folderPath = fromFile.getParentFile().getAbsolutePath();

                                                try {
                                                    File dir = new File(folderPath);
                                                    if (!dir.exists()) {
                                                        dir.mkdirs();
                                                    }

                                                    // Target path: the chosen name plus the kept
                                                    // extension, inside the source folder.
                                                    File toFile = new File(folderPath + "/" + newName + extension);
                                                    // unchanged name: nothing to move
                                                    if (toFile.getAbsolutePath().equals(fromFile.getAbsolutePath())) {
                                                        continue;
                                                    }
                                                    // An existing file with the target name is kept: the
                                                    // dialog stays open with an error.
                                                    if (toFile.exists()) {
                                                        ((EditText) d.findViewById(R.id.ed_foldername)).setError("name already used");
                                                        return;
                                                    }
                                                    // Renames by copying the bytes in 10 KiB chunks to
                                                    // the new file and then deleting the source; read
                                                    // returns -1 at end of stream. If an exception
                                                    // happens before the delete, the catches below log
                                                    // it and the source file stays where it was.
                                                    InputStream in = new FileInputStream(fromFile.getParentFile().getAbsolutePath() + "/" + fromFile.getName());
                                                    OutputStream out = new FileOutputStream(toFile.getAbsolutePath());

                                                    byte[] buf = new byte[10 * 1024];
                                                    int len;
                                                    while ((len = in.read(buf)) != -1) {
                                                        out.write(buf, 0, len);
                                                    }
                                                    in.close();
                                                    out.flush();
                                                    out.close();
                                                    // deleteOnExit also marks the old path for deletion
                                                    // when the VM exits, in case delete did not remove
                                                    // it.
                                                    fromFile.delete();
                                                    fromFile.deleteOnExit();

                                                    try {
                                                        // Both paths are scanned so the media store adds the
                                                        // new file and drops its entry for the deleted one.
                                                        // The callback only logs.
                                                        MediaScannerConnection.scanFile(DisplayImageActivity.this, new String[]{toFile.getAbsolutePath(), fromFile.getAbsolutePath()}, null,
                                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                                    public void onScanCompleted(String path, Uri uri) {
                                                                        Log.i("TAG", "Finished scanning " + path);
                                                                    }
                                                                });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (FileNotFoundException e) {
                                                    // Errors only reach the log. The inner try keeps a
                                                    // failure while logging from escaping the rename
                                                    // handler.
                                                    try {
                                                        Log.e("tag", e.getMessage());
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    try {
                                                        Log.e("tag", e.getMessage());
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Relists the folder with a new adapter so the grid
                                            // shows the new name, then closes the dialog. A name
                                            // collision returns earlier and skips both steps.
                                            getListFiles();
                                            try {
                                                d.dismiss();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancel(View view, Dialog d, String name) {
                                            try {
                                                d.dismiss();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                    Bundle args = new Bundle();
                                    // The prefill is the name without its extension, so
                                    // "scan1.jpg" gives "scan1". With no dot, lastIndexOf is -1,
                                    // substring throws and the whole name is used.
                                    String name = "";
                                    try {
                                        name = file1.getName().substring(0, file1.getName().lastIndexOf("."));
                                    } catch (Exception e) {
                                        name = file1.getName();
                                    }
                                    args.putString("Name", name);
                                    renameDialog.setArguments(args);
                                    try {
                                        // Any exception from show is swallowed, so the menu entry
                                        // still returns true.
                                        renameDialog.show(getSupportFragmentManager(), "");
                                    } catch (Exception ex) {
                                    }
                                    return true;
                                case R.id.action_share:
                                    try {
                                        // Same share path as a plain tap outside selection mode.
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,
                                                    "velrilio.camerascaneapp.documentscanner.provider", file));
                                        } else {
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        }

                                        Intent chooser = Intent.createChooser(shareIntent, "Open With");
                                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(chooser);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;

                                case R.id.action_delete:
                                    // On confirmation the file is deleted from disk, then its item
                                    // is removed from the shared list.
                                    Info_DeleteDialog mDeleteDialog = new Info_DeleteDialog(DisplayImageActivity.this, new Info_DeleteDialog.OnSaveListener() {
                                        @Override
                                        public void onDelete() {
                                            File f = new File(mItems.get(position).getPath());
                                            f.delete();
                                            mItems.remove(position);
                                            // notifyItemRemoved animates the removal.
                                            // notifyItemRangeChanged then rebinds the following
                                            // cells so their listeners capture their new
                                            // positions.
                                            notifyItemRemoved(position);
                                            notifyItemRangeChanged(position, mItems.size());
                                        }
                                    });
                                    // Full width, height fitting the content and a transparent
                                    // window background, so only the dialog's own layout is drawn.
                                    mDeleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    mDeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    mDeleteDialog.show();
                                    return true;

                                default:
                                    // Unknown menu items are still reported as handled.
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
            // The count follows the list size, so every removal from mItems must be notified.
            return mItems.size();
        }

        /**
         * Looks up the cell's views once per inflated cell so binding does not search the view
         * tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView tstext;
            ImageView thumbnail;
            public ImageView iv_select;
            ImageView iv_more;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.docname);
                tstext = itemView.findViewById(R.id.doctimestamp);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                iv_select = itemView.findViewById(R.id.iv_select);
                iv_more = itemView.findViewById(R.id.iv_more);
            }
        }
    }

    /**
     * Opens the file in another app with ACTION_VIEW. The type from getMimeType may be null for an
     * unknown extension. Failures, such as no app handling the intent, are logged and ignored.
     */
    public void openIntentusingFile(String full_path) {
        try {
            final Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            String type = getMimeType(full_path);
            // setDataAndType below sets the type again together with the URI, because a later
            // setType call alone would clear the data.
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(FileProvider.getUriForFile(this, "velrilio.camerascaneapp.documentscanner.provider", new File(full_path)), type);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(full_path)), type);
            }
            // NEW_TASK starts the viewer in its own task, and the read grant lets it open the
            // content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a path's extension to a MIME type: "/x/page.jpg" gives "jpg", which maps to
     * "image/jpeg". Returns null when MimeTypeMap knows no type for the extension.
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
