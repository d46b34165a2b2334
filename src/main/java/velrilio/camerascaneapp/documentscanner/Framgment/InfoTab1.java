/*
 * Lists the text, CSV and image files stored under the app's private "QRCode" folder and its
 * subfolders, and lets the user open, share, rename, inspect or delete each one. getData reads the
 * folder tree through getListFiles into a list of ModelArray entries and builds a new
 * HistoryAdapter over that same list instance. Because of this, selection flags set by row taps
 * are seen by deleteAll and shareAll, and a row deleted by the adapter also leaves the fragment's
 * list. When selectionBoolean is true, a row tap toggles that entry's selection; otherwise it
 * opens the file's viewer screen. Every reload builds new entries, so all selections are cleared.
 */
package velrilio.camerascaneapp.documentscanner.Framgment;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import velrilio.camerascaneapp.documentscanner.Activity.ShareImageActivity;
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

/**
 * Fragment that owns the history list and rebuilds it from disk whenever files change through the
 * bulk actions, rename or pull-to-refresh.
 */
public class InfoTab1 extends Fragment {

    SwipeRefreshLayout historySwipeRefreshLayout;
    RecyclerView historyRecyclerView;
    /**
     * Replaced by each getData call, and handed by reference to the adapter, so both always work
     * on one list.
     */
    ArrayList<ModelArray> historyList;
    /**
     * A new adapter is created on every reload, so any reference kept from an earlier call goes
     * stale.
     */
    public RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Read by onBindViewHolder to choose which icon a row shows, and by the row click handler at
     * the moment of the tap. Changing it therefore alters tap behaviour at once, but visible rows
     * only change their icons when they are bound again.
     */
    public boolean selectionBoolean = false;
    /**
     * Recomputed on every getData call from the activity's internal files directory.
     */
    String savePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placeholder until getData, a few lines below, replaces it with the list read from disk.
        View rootview = inflater.inflate(R.layout.frg_tab1, container, false);
        historyList = new ArrayList<>();

        historySwipeRefreshLayout = rootview.findViewById(R.id.historySwipeRefreshLayout);
        historyRecyclerView = rootview.findViewById(R.id.historyRecyclerView);

        // Pull-to-refresh waits 2000 ms on the main thread before reloading, then stops the
        // spinner whether or not the reload ran.
        historySwipeRefreshLayout.setOnRefreshListener(() ->
                new Handler().postDelayed(() -> {
                    // The screen may have been left meanwhile; the list is then not reloaded.
                    if (getActivity() != null) getData();
                    historySwipeRefreshLayout.setRefreshing(false);
                }, 2000));

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        // First load; needs the fragment to be attached, because getData dereferences
        // getActivity().
        getData();

        return rootview;
    }

    /**
     * Rereads the folder and swaps in a fresh adapter, so scroll position and all selection flags
     * are reset.
     */
    private void getData() {
        savePath = getActivity().getFilesDir().getPath() + "/QRCode/";
        // If the folder does not exist, listFiles returns null and the loop's exception is caught
        // inside getListFiles, so the result is an empty list.
        historyList = getListFiles(new File(savePath));
        System.out.println(" Totle Size Tab1 ======= >>>>>>>> " + historyList.size());
        // The adapter keeps this exact list object rather than a copy, which is what lets removals
        // and selection flags stay in sync.
        this.adapter = new HistoryAdapter(getActivity(), this.historyList);
        historyRecyclerView.setAdapter(this.adapter);
    }

    /**
     * Walks the folder recursively and keeps only files whose names end in .csv, .txt, .png, .jpeg
     * or .jpg. The suffix test is case-sensitive, so "A.PNG" is skipped.
     */
    private ArrayList<ModelArray> getListFiles(File folder) {
        ArrayList<ModelArray> arrayList = new ArrayList<>();
        File[] listFile = folder.listFiles();
        // One try wraps the whole loop, so an error midway returns only the entries gathered
        // before it.
        try {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    // The recursive call lists this subdirectory.
                    arrayList.addAll(getListFiles(file));
                } else {
                    if (file.getName().endsWith(".csv")
                            || file.getName().endsWith(".txt")
                            || file.getName().endsWith(".png")
                            || file.getName().endsWith(".jpeg")
                            || file.getName().endsWith(".jpg")) {
                        arrayList.add(new ModelArray(file));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each recursion level reverses its own result, so nested entries are flipped twice. For
        // example, a folder listing [a.png, sub, b.png], where sub holds [c.png, d.png]: sub
        // returns [d, c], the parent collects [a, d, c, b], and the final reverse gives [b, c, d,
        // a].
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * Deletes the file of every selected entry, then reloads from disk. A file that fails to
     * delete therefore stays in the list, now unselected.
     */
    public void deleteAll() {
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).selection) {
                if (historyList.get(i).file.delete()) {
                    historyList.get(i).file.deleteOnExit();
                }
            }
        }
        // The reload is needed because the loop above only removes files; it never touches the
        // list.
        getData();

    }

    /**
     * Sends every selected file in one ACTION_SEND_MULTIPLE intent with the wildcard type. With
     * nothing selected, the intent still goes out with an empty stream list. The reload afterwards
     * clears all selections.
     */
    public void shareAll() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).selection) {
                // Below API 24 a plain file URI is used; from API 24 on, file URIs cannot be
                // passed to other apps, so a FileProvider content URI is built.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uris.add(Uri.fromFile(new File(historyList.get(i).file.getAbsolutePath())));
                } else {
                    // The authority string has to match the FileProvider declared for the app;
                    // otherwise getUriForFile throws.
                    uris.add(FileProvider.getUriForFile(getActivity(),
                            "velrilio.camerascaneapp.documentscanner.provider", new File(historyList.get(i).file.getAbsolutePath())));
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
     * Inner, non-static class so that row handlers can read selectionBoolean and call getData and
     * getActivity on the enclosing fragment.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        Activity activity;
        /**
         * Created in onCreateViewHolder, which always runs before any bind, so onBindViewHolder
         * can use it without a null check.
         */
        SimpleDateFormat sm;
        private ArrayList<ModelArray> historyList;
        private Context context;

        public HistoryAdapter(Activity activity, ArrayList<ModelArray> list) {
            this.activity = activity;
            this.historyList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Captured from the parent on every holder creation; later used by Glide and by the
            // share and open helpers to start activities.
            context = parent.getContext();
            // Day-month-year pattern with dashes, applied to last-modified times in milliseconds.
            sm = new SimpleDateFormat("dd-MM-yyyy");
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.name.setText(historyList.get(position).file.getName());
            File file = new File(historyList.get(position).file.getPath());

            // On API 26 and above the time is read through java.nio. If that read throws, the date
            // view keeps whatever text the recycled holder last showed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path pathfile = Paths.get(historyList.get(position).file.getPath());
                try {
                    FileTime fileTime = Files.getLastModifiedTime(pathfile);
                    holder.date.setText(sm.format(fileTime.toMillis()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String date = sm.format(file.lastModified());
                holder.date.setText(date);
            }

            // In selection mode the menu button is hidden and the checkbox icon is shown; outside
            // it, the reverse.
            if (selectionBoolean) {
                if (historyList.get(position).selection)
                    holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                else
                    holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                holder.iv_more.setVisibility(View.GONE);
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
                holder.iv_more.setVisibility(View.VISIBLE);
            }

            // Sets the icon image in both modes, so a hidden icon already matches its entry's flag
            // when selection mode is turned on.
            if (historyList.get(position).selection)
                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
            else
                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);


            // Matches ".txt" anywhere in the path, not only at the end; every other file, CSV
            // included, is handed to Glide by path.
            if (historyList.get(position).file.getPath().contains(".txt")) {
                Glide.with(context)
                        .load(R.drawable.ic_txt)
                        .into(holder.thumbnail);

            } else {
                Glide.with(context)
                        .load(historyList.get(position).file.getPath())
                        .into(holder.thumbnail);
            }

            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.skymore_option, popup.getMenu());

                    popup.setOnMenuItemClickListener(item -> {

                        switch (item.getItemId()) {
                            case R.id.action_open_with:
                                // Opens with a MIME type derived from the file's extension, unlike
                                // the fixed image type used by shareIntent.
                                openIntentusingFile(historyList.get(position).file.getAbsolutePath());
                                break;

                            case R.id.action_share:
                                shareIntent(historyList.get(position).file.getAbsolutePath());
                                break;

                            case R.id.action_rename:
                                // Built from the bind-time path captured in file, not re-read from
                                // the list when the menu item is tapped.
                                File source = new File(file.getAbsolutePath());
                                InfoRenameDialog renameDialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                    @Override
                                    public void onRename(View view, Dialog dialog, String name) {
                                        // Rename by copying to the new name, then deleting the original
                                        File folder = source.getParentFile();
                                        try {
                                            File path = new File(folder.getAbsolutePath());
                                            if (!path.exists()) path.mkdirs();
                                            File dest;
                                            // The new extension is ".txt" for text paths; every
                                            // other file keeps its own extension.
                                            if (historyList.get(position).file.getPath().contains(".txt")) {
                                                dest = new File(folder.getAbsolutePath() + "/" + name + ".txt");
                                            } else {
                                                // Keeps the original extension: "scan.jpg" renamed
                                                // to "receipt" becomes "receipt.jpg" in the same
                                                // folder. A name with no dot makes substring throw;
                                                // the generic catch below logs it, and the method
                                                // then reloads and dismisses the dialog.
                                                dest = new File(folder.getAbsolutePath() + "/" + name + source.getName().substring(source.getName().lastIndexOf(".")));
                                            }

                                            // unchanged name: nothing to move
                                            if (dest.getAbsolutePath().equals(source.getAbsolutePath())) {
                                                dialog.dismiss();
                                                return;
                                            }
                                            // An existing file with the target name is kept: the
                                            // dialog stays open with an error.
                                            if (dest.exists()) {
                                                ((EditText) dialog.findViewById(R.id.ed_foldername)).setError("name already used");
                                                return;
                                            }

                                            // Rename works as a copy: bytes move in 10240-byte
                                            // chunks until read returns -1.
                                            InputStream inStream = new FileInputStream(source.getParentFile().getAbsolutePath() + "/" + source.getName());
                                            OutputStream outStream = new FileOutputStream(dest.getAbsolutePath());
                                            byte[] buffer = new byte[10240];
                                            int length;
                                            while ((length = inStream.read(buffer)) != -1) {
                                                outStream.write(buffer, 0, length);
                                            }
                                            inStream.close();
                                            outStream.flush();
                                            outStream.close();
                                            // The original is deleted only after the copy
                                            // finishes; any exception during the copy jumps to the
                                            // catch blocks first, so the source is left in place.
                                            source.delete();
                                            source.deleteOnExit();

                                            try {
                                                // Scans both the new and the old path so the media
                                                // index picks up the new file and drops the removed
                                                // one.
                                                MediaScannerConnection.scanFile(getActivity(), new String[]{dest.getAbsolutePath(), source.getAbsolutePath()}, null,
                                                        new MediaScannerConnection.OnScanCompletedListener() {
                                                            public void onScanCompleted(String path, Uri uri) {
                                                                Log.i("TAG", "Finished scanning " + path);
                                                            }
                                                        });
                                            } catch (Exception xe) {
                                                xe.printStackTrace();
                                            }

                                        } catch (FileNotFoundException ex) {
                                            try {
                                                Log.e("tag", ex.getMessage());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                Log.e("tag", e.getMessage());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        // Runs after success and after caught failures alike, but
                                        // not after the two early returns above, which leave the
                                        // list unchanged.
                                        getData();
                                        try {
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
                                Bundle args = new Bundle();
                                // Prefills the dialog with the name minus its extension, e.g.
                                // "scan.jpg" gives "scan". With no dot, substring(0, -1) throws
                                // and the whole name is used instead.
                                String name = "";
                                try {
                                    name = source.getName().substring(0, source.getName().lastIndexOf("."));
                                } catch (Exception ex) {
                                    name = source.getName();
                                }
                                args.putString("Name", name);
                                renameDialog.setArguments(args);
                                try {
                                    // Any failure to show the dialog is swallowed, so the menu
                                    // simply closes.
                                    renameDialog.show(getActivity().getSupportFragmentManager(), "");
                                } catch (Exception ex) {
                                }
                                break;

                            case R.id.action_info:
                                InfoFileDialog infoDialog = new InfoFileDialog(historyList.get(position).file.getAbsolutePath());
                                // Non-cancelable, so the dialog can only be closed through its own
                                // controls.
                                infoDialog.setCancelable(false);
                                infoDialog.show(getActivity().getSupportFragmentManager(), "");
                                break;

                            case R.id.action_delete:
                                // The file is removed only in the onDelete callback, after the
                                // user confirms in the dialog.
                                Info_DeleteDialog deleteDialog =
                                        new Info_DeleteDialog(getActivity(), new Info_DeleteDialog.OnSaveListener() {
                                            @Override
                                            public void onDelete() {
                                                File file = new File(historyList.get(position).file.getAbsolutePath());
                                                file.delete();
                                                // The list is shared with the fragment, so this
                                                // removal also shrinks the fragment's historyList.
                                                historyList.remove(position);
                                                notifyItemRemoved(position);
                                                // Rebinds every row from the removed position onward
                                                // so their click handlers capture updated positions;
                                                // otherwise they would act on the wrong entries.
                                                notifyItemRangeChanged(position, historyList.size());
                                            }
                                        });

                                // Stretches the dialog window to full width and clears its
                                // background, so only the dialog layout's own drawing shows.
                                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                deleteDialog.show();

                                break;

                            default:
                                break;
                        }
                        return true;
                    });
                    popup.show();
                }
            });

            holder.itemView.setOnClickListener(view -> {
                if (selectionBoolean) {
                    // Flips the flag on the shared model entry and updates the icon directly,
                    // without notifying the adapter.
                    historyList.get(position).selection = !historyList.get(position).selection;

                    if (historyList.get(position).selection)
                        holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                    else
                        holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);

                } else {
                    // Outside selection mode, a tap opens the file's screen with its absolute path
                    // under the "path" extra. FLAG_ACTIVITY_NEW_TASK is added because the stored
                    // context may not be an Activity.
                    Intent intent = new Intent(getActivity(), ShareImageActivity.class);
                    intent.putExtra("path", historyList.get(position).file.getAbsolutePath());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Shares one file with the image wildcard type whatever its real kind, granting the
         * receiver read access to the content URI. Any exception, such as no matching app, is only
         * printed.
         */
        public void shareIntent(String path) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "velrilio.camerascaneapp.documentscanner.provider", new File(path)));
                } else {
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(sharingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Like openIntentusingFile, but always declares the image wildcard type. setDataAndType
         * replaces the type set by setType.
         */
        public void openIntent(String path) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharingIntent.setDataAndType(FileProvider.getUriForFile(context, "velrilio.camerascaneapp.documentscanner.provider", new File(path)), "image/*");
                } else {
                    sharingIntent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                }
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(sharingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Views a file using the MIME type looked up from its extension. setDataAndType overwrites
         * the setType call, so only the second lookup takes effect.
         */
        public void openIntentusingFile(String path) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
                sharingIntent.setType(getMimeType(path));
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharingIntent.setDataAndType(FileProvider.getUriForFile(context, "velrilio.camerascaneapp.documentscanner.provider", new File(path)), getMimeType(path));
                } else {
                    sharingIntent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
                }
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(sharingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Takes the extension from the path and maps it, e.g. ".../QRCode/a.png" gives "png" and
         * then "image/png". An unknown extension yields null, so the intent then carries no type.
         */
        public String getMimeType(String url) {
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding does no view
         * searches.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView date;
            public ImageView iv_more, iv_select;
            private RoundedImageView thumbnail;
            private LinearLayout linera_main;

            public ViewHolder(View v) {
                super(v);
                name = v.findViewById(R.id.contextTextView);
                date = v.findViewById(R.id.dateTextView);
                iv_more = v.findViewById(R.id.iv_more);
                iv_select = v.findViewById(R.id.iv_select);
                thumbnail = v.findViewById(R.id.thumbnail);
                linera_main = v.findViewById(R.id.linera_main);
            }
        }
    }

    /**
     * Pairs a listed file with its selection flag, which starts false. Entries are recreated on
     * each getData, so selections never survive a reload.
     */
    class ModelArray {
        File file;
        boolean selection = false;

        public ModelArray(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public boolean isSelection() {
            return selection;
        }

        public void setSelection(boolean selection) {
            this.selection = selection;
        }
    }
}
