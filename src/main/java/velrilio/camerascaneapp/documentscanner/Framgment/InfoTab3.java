/*
 * Lists the files kept in the app's PDFCREATE/ID-Cards folder as scrolling rows, each with a name,
 * a day-month-year date and a JPEG thumbnail from the sibling data folder. getData rebuilds the
 * list from disk through getListFiles, wraps it in a fresh IDCardAdapter and clears selection
 * mode. It runs on creation, after pull-to-refresh, after a bulk share or delete, and after a
 * rename. The fragment and the adapter share one ArrayList of ModelArray entries and the public
 * selectionBoolean flag: while the flag is true, taps toggle each entry's mark, which deleteAll
 * and shareAll then read. Otherwise a tap opens the file in PdfActivity, and each row's overflow
 * menu offers open, delete, info, rename and share.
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
import android.os.Handler;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import velrilio.camerascaneapp.documentscanner.Activity.PdfActivity;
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

public class InfoTab3 extends Fragment {

    /**
     * Replaced by a new IDCardAdapter on every getData call, so a reference held elsewhere goes
     * stale after each reload.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Switches rows between the overflow button and the selection check icon; every getData call
     * resets it to false, so each reload ends selection mode.
     */
    public boolean selectionBoolean = false;
    SwipeRefreshLayout historySwipeRefreshLayout;
    RecyclerView historyRecyclerView;
    /**
     * The same list object is handed to the adapter, so rows removed by the adapter's delete
     * action also vanish here until getData swaps in a new list.
     */
    ArrayList<ModelArray> historyList;
    /**
     * Set by getListFiles to the ID-Cards folder under the app's internal files directory.
     */
    String savePath;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_tab3, container, false);
        historyList = new ArrayList<>();
        historySwipeRefreshLayout = view.findViewById(R.id.historySwipeRefreshLayout);
        historyRecyclerView = view.findViewById(R.id.historyRecyclerView);
        historySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 2000 ms before it runs, so the refresh spinner stays visible at
                // least that long before it is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left meanwhile; the list is then not reloaded.
                        if (getActivity() != null) getData();
                        historySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        // The first load happens before the view is returned, so the list is already filled when
        // the fragment appears.
        getData();
        return view;
    }

    /**
     * Reading from disk, building the adapter and clearing the flag happen together. The rows and
     * the selection state therefore always start from the files now on disk, with every entry
     * unselected.
     */
    private void getData() {
        historyList = getListFiles();
        System.out.println(" Totle Size Tab3 ======= >>>>>>>> " + historyList.size());
        adapter = new IDCardAdapter(getActivity(), historyList);
        selectionBoolean = false;
        historyRecyclerView.setAdapter(adapter);
    }

    /**
     * Only plain files become entries, so subfolders such as the data folder holding thumbnails
     * are skipped. If the folder does not exist, listFiles returns null and the for-each throws a
     * NullPointerException inside the try. That exception is caught, and an empty list is
     * returned.
     */
    private ArrayList<ModelArray> getListFiles() {
        ArrayList<ModelArray> filesList = new ArrayList<>();
        savePath = getActivity().getFilesDir() + "/" + "PDFCREATE/ID-Cards/";
        File file = new File(savePath);
        File[] list = file.listFiles();
        try {
            for (File aList : list) {
                if (!aList.isDirectory()) {
                    filesList.add(new ModelArray(aList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows appear in the reverse of the order listFiles produced; that order is not sorted
        // here.
        Collections.reverse(filesList);
        return filesList;
    }

    /**
     * Deletes every entry marked selected, then reloads from disk. The reload also drops all
     * marks, because getData builds new entries.
     */
    public void deleteAll() {
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).selection) {
                if (historyList.get(i).file.delete()) {
                    historyList.get(i).file.deleteOnExit();
                }
            }
        }
        getData();
    }

    /**
     * Sends all selected files in one ACTION_SEND_MULTIPLE intent with a wildcard MIME type. If
     * nothing is selected, the intent still goes out with an empty stream list.
     */
    public void shareAll() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).selection) {
                // Below API 24, plain file URIs are used. From API 24 on, each file goes through
                // the app's FileProvider authority, because file URIs may not be handed to other
                // apps there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uris.add(Uri.fromFile(new File(historyList.get(i).file.getAbsolutePath())));
                } else {
                    uris.add(FileProvider.getUriForFile(
                            getActivity(),
                            "velrilio.camerascaneapp.documentscanner.provider",
                            new File(historyList.get(i).file.getAbsolutePath())));
                }
            }
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
        shareIntent.setType("*/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Started directly from the fragment, without a chooser.
        startActivity(shareIntent);
        // Reloading right after the share starts clears the marks and leaves selection mode.
        getData();
    }

    /**
     * Wraps one file together with a selection mark. Each getListFiles call builds new entries, so
     * marks never survive a reload.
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

    /**
     * Binds each ModelArray to a row and holds the per-row actions. It keeps its own reference to
     * the list passed in, which is the fragment's historyList at construction time.
     */
    public class IDCardAdapter extends RecyclerView.Adapter<IDCardAdapter.ViewHolder> {
        private Activity activity;
        private ArrayList<ModelArray> historyList;
        private Context context;
        /**
         * Formats dates as a two-digit day, a two-digit month and a four-digit year joined by
         * hyphens, in the default locale.
         */
        SimpleDateFormat sm;

        public IDCardAdapter(Activity activity, ArrayList<ModelArray> historyList) {
            this.activity = activity;
            this.historyList = historyList;
            sm = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.id_card_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            // Taken from the parent here and later used to start PdfActivity from a row tap, so it
            // is set as soon as any row has been created.
            context = parent.getContext();
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.name.setText(historyList.get(position).file.getName());
            // Ensures a PDFQR folder exists under the app's files directory; the check runs on
            // every bind.
            File file = new File(getActivity().getFilesDir(), "/" + "PDFQR");
            if (!file.exists()) {
                file.mkdirs();
                file.mkdir();
            }

            // The thumbnail path drops the last four characters of the file name and looks in a
            // data subfolder. For .../ID-Cards/Card1.pdf this gives .../ID-Cards/data/Card1.jpg,
            // which Glide then loads into the row.
            String file_view_image = historyList.get(position).file.getParentFile().getAbsolutePath() + "/" + "data" + "/" + historyList.get(position).file.getName().substring(0, historyList.get(position).file.getName().length() - 4) + ".jpg";
            System.out.println(" ===== >>>>>>> " + file_view_image);
            Glide.with(activity).load(file_view_image).into(holder.thumbnail);
            // From API 26 on, the modification time comes from java.nio Files; earlier versions
            // use File.lastModified. If the NIO call throws, the date text is left unchanged for
            // this bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = Paths.get(historyList.get(position).file.getAbsolutePath());
                try {
                    FileTime lastModifiedTime = Files.getLastModifiedTime(path);
                    holder.date.setText(sm.format(lastModifiedTime.toMillis()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                long date = historyList.get(position).file.lastModified();
                String dateText = sm.format(date);
                holder.date.setText(dateText);
            }
            // In selection mode the overflow button is hidden and the check icon is shown; outside
            // it, the reverse.
            if (selectionBoolean) {
                if (historyList.get(position).selection) {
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
            // The icon is set from the entry's mark whether or not it is visible, so it already
            // matches when selection mode turns on.
            if (historyList.get(position).selection) {
                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
            }
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.skymore_option, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_open_with:
                                    // Opens the file in whatever app handles its MIME type,
                                    // through openIntentusingFile.
                                    openIntentusingFile(historyList.get(position).file.getAbsolutePath());
                                    return true;
                                case R.id.action_delete:
                                    // The deletion itself runs inside the onDelete callback of the
                                    // confirmation dialog.
                                    Info_DeleteDialog deleteDialog = new Info_DeleteDialog(getActivity(), new Info_DeleteDialog.OnSaveListener() {
                                        @Override
                                        public void onDelete() {
                                            File file = new File(historyList.get(position).file.getAbsolutePath());
                                            file.delete();
                                            // position is the value captured when this row was
                                            // bound. notifyItemRangeChanged rebinds the rows after
                                            // it so that their listeners capture their new
                                            // positions; without it, later rows would act on the
                                            // wrong entry.
                                            historyList.remove(position);
                                            notifyItemRemoved(position);
                                            notifyItemRangeChanged(position, historyList.size());
                                        }
                                    });
                                    deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    deleteDialog.show();
                                    return true;
                                case R.id.action_info:
                                    // InfoFileDialog gets the absolute path and is shown with the
                                    // bottom-sheet theme. setCancelable(false) stops it from being
                                    // dismissed by the back key or by tapping outside.
                                    InfoFileDialog fileDialog = new InfoFileDialog(historyList.get(position).file.getAbsolutePath());
                                    fileDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
                                    fileDialog.setCancelable(false);
                                    fileDialog.show(
                                            getActivity().getSupportFragmentManager(), ""
                                    );
                                    return true;
                                case R.id.action_rename:
                                    // The rename dialog is prefilled with the current name without
                                    // its extension. Its onRename callback moves both the PDF and
                                    // its thumbnail.
                                    File fileItem = historyList.get(position).file;
                                    final String path = fileItem.getAbsolutePath();
                                    final File rePathFile = new File(path);
                                    InfoRenameDialog infoRenameDialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                        @Override
                                        public void onRename(View view, final Dialog dialog, String name) {
                                            FileOutputStream fileOutputStream = null;
                                            FileInputStream fileInputStream = null;
                                            // Uses the same thumbnail rule as binding: for
                                            // Card1.pdf this is .../ID-Cards/data/Card1.jpg.
                                            String thumbnailPath = fileItem.getParentFile().getAbsolutePath() + "/" + "data" + "/" +
                                                    fileItem.getName().substring(0, fileItem.getName().length() - 4) + ".jpg";
                                            // The PDF and its thumbnail are copied under the new name, then the originals are deleted
                                            final ArrayList<String> paths = new ArrayList<>();
                                            paths.add(rePathFile.getAbsolutePath());
                                            paths.add(thumbnailPath);
                                            // Index 0 is the PDF and index 1 is the thumbnail.
                                            // Each new file goes into the same folder as the file
                                            // it replaces, so renaming Card1 to Passport gives
                                            // .../ID-Cards/Passport.pdf and
                                            // .../ID-Cards/data/Passport.jpg.
                                            for (int i = 0; i < paths.size(); i++) {
                                                File file = new File(paths.get(i));
                                                File parentFile = file.getParentFile();
                                                try {
                                                    File folder = new File(parentFile.getAbsolutePath());
                                                    if (!folder.exists()) {
                                                        folder.mkdirs();
                                                    }
                                                    File newFile;
                                                    if (i == 0) {
                                                        newFile = new File(parentFile.getAbsolutePath() + "/" + name + ".pdf");
                                                    } else {
                                                        newFile = new File(parentFile.getAbsolutePath() + "/" + name + ".jpg");
                                                    }
                                                    // unchanged name: nothing to move
                                                    if (newFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                                                        continue;
                                                    }
                                                    // Another card with the target name is kept: the dialog
                                                    // stays open with an error.
                                                    if (i == 0 && newFile.exists()) {
                                                        ((EditText) dialog.findViewById(R.id.ed_foldername)).setError("name already used");
                                                        return;
                                                    }
                                                    // The PDF only reaches this point when its target
                                                    // name is free, so this step only clears an existing
                                                    // thumbnail with the target name before the copy.
                                                    if (newFile.exists()) {
                                                        newFile.delete();
                                                        newFile.deleteOnExit();
                                                    }
                                                    // The move is a byte copy through a 10240-byte
                                                    // buffer, followed by deleting the source, rather
                                                    // than a File.renameTo call.
                                                    fileInputStream = new FileInputStream(file.getParentFile().getAbsolutePath() + "/" + file.getName());
                                                    fileOutputStream = new FileOutputStream(newFile.getAbsolutePath());
                                                    byte[] buffer = new byte[10240];

                                                    int read;
                                                    while ((read = fileInputStream.read(buffer)) != -1) {
                                                        fileOutputStream.write(buffer, 0, read);
                                                    }
                                                    fileInputStream.close();

                                                    fileOutputStream.flush();
                                                    fileOutputStream.close();
                                                    file.delete();
                                                    file.deleteOnExit();
                                                    try {
                                                        // Both the new path and the old path are passed to
                                                        // the media scanner, so it rechecks the new file and
                                                        // the removed one.
                                                        MediaScannerConnection.scanFile(getActivity(), new String[]{newFile.getAbsolutePath(), file.getAbsolutePath()}, null,
                                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                                    @Override
                                                                    public void onScanCompleted(String path, Uri uri) {
                                                                        Log.i("TAG", "Finished scanning " + path);
                                                                    }
                                                                });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (FileNotFoundException e) {
                                                    // A missing source, such as a card without a
                                                    // thumbnail, lands here. The error is logged and the
                                                    // loop goes on, so a PDF renamed at index 0 stays
                                                    // renamed.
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
                                            // The reload shows the new names, and the dialog is
                                            // then closed. This point is not reached when the name
                                            // is already taken, so in that case the dialog stays
                                            // open.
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
                                    Bundle bundle = new Bundle();
                                    String fileName;
                                    try {
                                        // The default name is everything before the last dot. For
                                        // a name with no dot, lastIndexOf returns -1, substring
                                        // throws, and the whole name is used instead.
                                        fileName = fileItem.getName().substring(0, fileItem.getName().lastIndexOf("."));
                                    } catch (Exception ex) {
                                        fileName = fileItem.getName();
                                    }

                                    bundle.putString("Name", fileName);
                                    infoRenameDialog.setArguments(bundle);
                                    // Any exception from show is swallowed, and the menu click is
                                    // still reported as handled.
                                    try {
                                        infoRenameDialog.show(
                                                getActivity().getSupportFragmentManager(), ""
                                        );
                                    } catch (Exception e) {
                                    }
                                    return true;
                                case R.id.action_share:
                                    try {
                                        // Shares only this row's file, typed as application/pdf.
                                        // The chooser gets NEW_TASK and read-permission flags so
                                        // the chosen app can open the content URI.
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("application/pdf");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                        Uri fileUri;
                                        // Below API 24 a file URI is put in the stream extra.
                                        // From API 24 on, a FileProvider content URI is used.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            fileUri = Uri.fromFile(historyList.get(position).file);
                                        } else {
                                            fileUri = FileProvider.getUriForFile(
                                                    activity,
                                                    "velrilio.camerascaneapp.documentscanner.provider",
                                                    historyList.get(position).file);
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                        Intent chooser = Intent.createChooser(shareIntent, "Open With");
                                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        activity.startActivity(chooser);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                default:
                                    return true;
                            }
                        }
                    });
                    popup.show();

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode, a tap toggles the entry's mark and updates only this
                    // row's icon; otherwise it opens the file.
                    if (selectionBoolean) {
                        historyList.get(position).selection = !historyList.get(position).selection;
                        if (historyList.get(position).selection) {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                        } else {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                        }
                    } else {
                        Uri selectedUri = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            selectedUri = Uri.fromFile(new File(historyList.get(position).file.getPath()));
                        } else {
                            selectedUri = FileProvider.getUriForFile(context,
                                    "velrilio.camerascaneapp.documentscanner.provider",
                                    new File(historyList.get(position).file.getPath()));
                        }
                        // PdfActivity receives the file path under the extra key "position", not a
                        // list index, and is started through the adapter's stored context.
                        Intent intent = new Intent(getActivity(), PdfActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("position", historyList.get(position).file.getPath());
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list reference, which the row menu's delete action shrinks
            // directly.
            return historyList.size();
        }

        /**
         * Holds one row's views, looked up once when the holder is created so that binding avoids
         * repeated findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView date;
            public ImageView iv_more;
            public ImageView iv_select;
            private RoundedImageView thumbnail;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.contextTextView);
                date = view.findViewById(R.id.dateTextView);
                iv_more = view.findViewById(R.id.iv_more);
                iv_select = view.findViewById(R.id.iv_select);
                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent whose MIME type comes from the file's extension; setDataAndType
     * replaces the type set just before it. Failures, such as no app being able to handle the
     * intent, are caught and printed.
     */
    public void openIntentusingFile(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType(getMimeType(path));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
            Uri fileUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(new File(path));
            } else {
                fileUri = FileProvider.getUriForFile(getActivity(),
                        "velrilio.camerascaneapp.documentscanner.provider",
                        new File(path));
            }
            intent.setDataAndType(fileUri, getMimeType(path));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a MIME type from the extension of the path: .../Card1.pdf yields application/pdf.
     * Returns null when MimeTypeMap finds no usable extension or does not know the extension.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
