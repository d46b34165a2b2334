/*
 * Shows the ID card screen: it lists the PDF files in the app's private PDFCREATE/ID-Cards folder,
 * lets the user open, rename, delete, share or inspect each one, and starts new cards from the
 * gallery or camera. onCreate sets the layout and calls initView, which wires the add buttons and
 * then setUpNavigationView; that method wires the side drawer and ends with getListFiles, which
 * scans the folder and attaches a Scanner_home_Adapter. Each row shows a PDF, a JPEG thumbnail
 * from a data subfolder and the file's date. The activity flag selectionBoolean switches rows
 * between an overflow menu and a selection checkmark.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.ApiList.AdsActivity;
import velrilio.camerascaneapp.documentscanner.CameraScanner.Info_CameraImageSelectionActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.model.TabModel;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.InfoFileDialog;
import velrilio.camerascaneapp.documentscanner.Helper.InfoRenameDialog;
import velrilio.camerascaneapp.documentscanner.Helper.Info_DeleteDialog;
import velrilio.camerascaneapp.documentscanner.ImageSelection.IDCardImageSelectionActivity;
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

public class IDScannerScannerActivity extends AppCompatActivity {
    ImageView iv_gallery, iv_camera;
    RelativeLayout rl_add_file;
    LinearLayout mainView, ll_file;
    DrawerLayout drawer_layout;
    ImageView iv_menu;
    TextView tv_id_card_scanner;
    /**
     * Read from the launching intent in initView and defaults to false when the extra is absent.
     */
    boolean idcardSelect = false;
    /**
     * Image count passed in by the caller and forwarded unchanged to the gallery picker; 0 when
     * the launching intent has no such extra.
     */
    int selectimageCount;
    RecyclerView rvDocs;
    /**
     * Backing list shared with the adapter: the adapter's delete action removes entries from this
     * same list, and getListFiles replaces it with a fresh list on every call.
     */
    ArrayList<TabModel> iPostParams;
    Scanner_home_Adapter adapter;
    /**
     * Read by the adapter on every bind and every row tap. When true, rows show a checkmark and a
     * tap flips the entry's selection flag instead of opening the PDF. Nothing in this activity
     * sets it to true.
     */
    public boolean selectionBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_scanner_layout);
        // Fullscreen is requested after setContentView so the window drops the status bar for this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();

    }

    /**
     * Looks up the views and attaches their click handlers. It must run before
     * setUpNavigationView, because getListFiles (called at the end of that chain) uses rvDocs,
     * which is looked up here.
     */
    private void initView() {
        LinearLayout ll_google_banner = findViewById(R.id.google_banner);
        GoogleAds.admobBanner(this, ll_google_banner);
        tv_id_card_scanner = findViewById(R.id.tv_id_card_scanner);
        tv_id_card_scanner.setText("ID Card Scanner");
        idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        selectimageCount = getIntent().getIntExtra("selectimageCount", 0);
        rl_add_file = findViewById(R.id.rl_add_file);
        ll_file = findViewById(R.id.ll_file);
        // The gallery/camera panel starts hidden; rl_add_file shows or hides it on each tap.
        ll_file.setVisibility(View.GONE);
        rvDocs = findViewById(R.id.rvDocs);
        rl_add_file.setOnClickListener(view -> {
            if (ll_file.getVisibility() == View.GONE) {
                ll_file.setVisibility(View.VISIBLE);
            } else {
                ll_file.setVisibility(View.GONE);
            }
        });
        iv_gallery = findViewById(R.id.iv_gallery);
        iv_gallery.setVisibility(View.VISIBLE);
        iv_gallery.setOnClickListener(view -> {
            Log.e("Tag", "Click  ");
            // The gallery picker gets idcardSelect forced to true, whatever this screen received,
            // plus the selectimageCount this screen was given.
            Intent intent = new Intent(getApplicationContext(), IDCardImageSelectionActivity.class).putExtra("idcardSelect", true).putExtra("selectimageCount", selectimageCount);
            startActivity(intent);
        });
        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(view -> {
            Log.e("Tag", "Click  ");
            // The camera flow is started with "Empty" and "idcardSelect" both true; no image count
            // is passed on this path.
            Intent intent = new Intent(getApplicationContext(), Info_CameraImageSelectionActivity.class).putExtra("Empty", true).putExtra("idcardSelect", true);
            startActivity(intent);
        });
        // Adds the press-down animation to the three tappable views that start the add flows.
        PushDownAnim.setPushDownAnimTo(iv_camera, iv_gallery, rl_add_file);
        setUpNavigationView();
    }

    /**
     * Wires the drawer's menu button and each navigation row. Rows that leave this screen close
     * the drawer first and then start the target activity.
     */
    private void setUpNavigationView() {
        drawer_layout = findViewById(R.id.baby_art_drawer_layout);
        mainView = findViewById(R.id.main);
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(item -> {
            drawer_layout.openDrawer(GravityCompat.START);
        });
        setupDrawerToggle();
        LinearLayout ll_document_scanner = findViewById(R.id.ll_document_scanner);
        ll_document_scanner.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(getApplicationContext(), DocumentScannerActivity.class));
        });
        LinearLayout ll_qr_scanner = findViewById(R.id.ll_nav_qr_scanner);
        ll_qr_scanner.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(getApplicationContext(), QRDashboardActivity.class));
        });
        LinearLayout ll_id_card = findViewById(R.id.ll_id_card);
        // This row stands for the current screen, so it only closes the drawer.
        ll_id_card.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
        });
        LinearLayout ll_all_file = findViewById(R.id.ll_all_file);
        ll_all_file.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(getApplicationContext(), AllFileActivity.class));

        });
        LinearLayout ll_more_app = findViewById(R.id.ll_more_app);
        ll_more_app.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            try {
                // Opens this app's store listing, built from the package name, with an ACTION_VIEW
                // intent; the catch branch starts the same intent again.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        });
        LinearLayout ll_privacy_policy = findViewById(R.id.ll_privacy_policy_app);
        // Unlike the other rows, this one leaves the drawer open while the browser intent starts.
        ll_privacy_policy.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
            }

        });
        LinearLayout ll_album_app = findViewById(R.id.ll_album_app);
        ll_album_app.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(getApplicationContext(), AdsActivity.class));
        });
        // Loaded last, after all drawer wiring, so the list appears only once the screen's views
        // have been looked up.
        getListFiles();
    }

    /**
     * Installs a drawer toggle that slides the main content along with the drawer and rebuilds the
     * options menu when the drawer settles.
     */
    void setupDrawerToggle() {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.app_name, R.string.app_name) {
            // Called when the drawer finishes closing; rebuilding the options menu lets it reflect
            // the closed state.
            public void onDrawerClosed(View view) {
                // Triggered once a drawer has closed
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                // Triggered once a drawer has opened
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the main content by the drawer's width times the slide fraction. For
                // example, a 300 px drawer at slideOffset 0.5 shifts the content 150 px, and at
                // 1.0 the content is pushed fully aside.
                mainView.setTranslationX(drawerView.getWidth() * slideOffset);
                // Raises the drawer above the translated content and requests a new layout so the
                // drawer stays drawn on top while it slides.
                drawer_layout.bringChildToFront(drawerView);
                drawer_layout.requestLayout();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        drawer_layout.addDrawerListener(mDrawerToggle);
        // Syncs the indicator with the drawer's current open or closed state after the listener is
        // attached.
        mDrawerToggle.syncState();
    }

    /**
     * Rebuilds the whole list from disk and replaces the adapter. Besides the startup call, the
     * rename action calls it, so row state such as selection flags is lost after a rename.
     */
    final void getListFiles() {
        iPostParams = new ArrayList<TabModel>();
        // Files live in internal storage under PDFCREATE/ID-Cards. Their thumbnails sit in the
        // data subfolder, which the directory check below skips.
        File folder = new File(getFilesDir() + "/PDFCREATE/ID-Cards/");
        try {
            // listFiles returns null when the folder does not exist yet. The resulting
            // NullPointerException is caught by the outer catch, so the screen shows an empty list
            // instead of crashing.
            File[] mList = folder.listFiles();
            for (int i = 0; i < mList.length; i++) {
                try {
                    // Only plain files become rows; subfolders such as data, which holds the
                    // thumbnails, are skipped.
                    if (!mList[i].isDirectory()) {
                        try {
                            iPostParams.add(new TabModel(mList[i].getAbsolutePath()));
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
        // A new layout manager is set on each call because this method can run again after a
        // rename.
        rvDocs.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        System.out.println(" Total Size Tab2 ======= >>>>>>>> " + iPostParams.size());
        // File.listFiles makes no ordering guarantee, so the list is shown in the reverse of the
        // order the filesystem returned, not sorted by date or name.
        Collections.reverse(iPostParams);
        adapter = new Scanner_home_Adapter(this, getApplicationContext(), iPostParams);
        rvDocs.setAdapter(adapter);
    }

    /**
     * Binds each TabModel path to a row and carries the per-row popup actions. It is an inner
     * class so it can read selectionBoolean and call the activity's getListFiles,
     * openIntentusingFile and fragment manager.
     */
    public class Scanner_home_Adapter extends RecyclerView.Adapter<Scanner_home_Adapter.ViewHolder> {
        ArrayList<TabModel> mItems;
        /**
         * Application context, used to start the share chooser; that is why the chooser gets
         * FLAG_ACTIVITY_NEW_TASK.
         */
        private Context mContext;
        /**
         * The hosting activity, used for Glide's lifecycle and as the anchor context for the popup
         * menu.
         */
        Activity activity;
        /**
         * Formats each file's modified time as day-month-year, for example 05-03-2024, in the
         * default locale and time zone.
         */
        SimpleDateFormat sm;

        public Scanner_home_Adapter(Activity activity, Context context, ArrayList<TabModel> items) {
            this.mContext = context;
            this.activity = activity;
            this.mItems = items;
            // Replaces the process-wide StrictMode VM policy with a default builder that enables
            // no detections. This affects the whole app process, not just this adapter.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            context.getFilesDir().getAbsolutePath();
            sm = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public Scanner_home_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Scanner_home_Adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab2, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Fills one row and attaches its tap and popup handlers. The handlers capture this bind's
         * position and file, so a list change must trigger a rebind for them to point at the right
         * entry.
         */
        @Override
        public void onBindViewHolder(Scanner_home_Adapter.ViewHolder holder, int position) {
            File file = new File(mItems.get(position).getPath());
            holder.name.setText(file.getName());
            // Derives the thumbnail by dropping the last four characters and looking in the
            // sibling data folder. For example, /.../ID-Cards/card1.pdf becomes
            // /.../ID-Cards/data/card1.jpg. This assumes a four-character extension, and a name
            // shorter than four characters throws.
            String thumbnail_path = file.getParentFile().getAbsolutePath() + "/data/" + file.getName().substring(0, (file.getName().length() - 4)) + ".jpg";
            System.out.println(" ===== >>>>>>> " + thumbnail_path);
            // Glide loads the JPEG off the main thread. If the thumbnail file is missing, the
            // image view just ends up empty.
            Glide.with(activity).load(thumbnail_path).into(holder.thumbnail);

            if (selectionBoolean) {

                // In selection mode the overflow button is hidden and the checkmark shows the
                // entry's current selection flag.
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
            // Sets the checkmark image in both modes, so a row that later enters selection mode
            // already shows the right state.
            if (mItems.get(position).selection) {
                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
            }

            // On API 26 and up the date comes from NIO file attributes. If that read fails, the
            // date text is left as the recycled row had it. Older devices use File.lastModified,
            // which returns 0 for a missing file, formatting as the epoch date.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = Paths.get(file.getAbsolutePath());
                try {
                    FileTime time = Files.getLastModifiedTime(path);
                    holder.tstext.setText(sm.format(time.toMillis()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                holder.tstext.setText(sm.format(file.lastModified()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In selection mode a tap only flips the entry's flag and updates this row's
                    // icon; nothing else is refreshed.
                    if (selectionBoolean) {
                        mItems.get(position).selection = !mItems.get(position).selection;

                        if (mItems.get(position).selection) {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                        } else {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                        }
                    } else {
                        try {
                            if (file == null) {
                                return;
                            } else {
                                try {
                                    // Outside selection mode, a tap opens the PDF in PdfActivity,
                                    // passing the file path under the extra key "position".
                                    Intent pdfintent = new Intent(IDScannerScannerActivity.this, PdfActivity.class);
                                    pdfintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // adding pdf path to intent
                                    pdfintent.putExtra("position", mItems.get(position).getPath());
                                    try {
                                        startActivity(pdfintent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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

            holder.iv_more.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(activity, view);
                popup.getMenuInflater().inflate(R.menu.skymore_option, popup.getMenu());
                // Each menu action works on the file and position captured when this row was
                // bound.
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            Info_DeleteDialog info_deleteDialog = new Info_DeleteDialog(IDScannerScannerActivity.this, new Info_DeleteDialog.OnSaveListener() {
                                @Override
                                public void onDelete() {
                                    // Deletes the PDF at this position, then removes the entry
                                    // from the shared list. notifyItemRangeChanged rebinds the
                                    // rows after it so their handlers capture their new, shifted
                                    // positions; without it, a later tap could act on the wrong
                                    // entry or run past the end of the list.
                                    File file = new File(mItems.get(position).getPath());
                                    file.delete();
                                    mItems.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, mItems.size());
                                }
                            });
                            // The dialog window is stretched to full width with a transparent
                            // background before it is shown, so the dialog's own layout supplies
                            // the visible frame.
                            info_deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            info_deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            info_deleteDialog.show();
                            return true;


                        case R.id.action_rename:
                            // Captures the row's current file for the rename callback, which runs
                            // later when the user confirms a new name.
                            final File fileItem = new File(file.getAbsolutePath());
                            InfoRenameDialog infoRenameDialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                @Override
                                public void onRename(View v, Dialog d, String rename) {
                                    // The thumbnail path is worked out the same way as in
                                    // onBindViewHolder, so the PDF and its JPEG are renamed as a
                                    // pair.
                                    String thumbnail_path = file.getParentFile().getAbsolutePath() + "/data/" + file.getName().substring(0, (file.getName().length() - 4)) + ".jpg";
                                    ArrayList<String> filePaths = new ArrayList<>();
                                    filePaths.add(fileItem.getAbsolutePath());
                                    filePaths.add(thumbnail_path);
                                    // copies the pdf and its thumbnail to the new name, then removes the originals
                                    for (int i = 0; i < filePaths.size(); i++) {
                                        File file1 = new File(filePaths.get(i));
                                        File source = file1.getParentFile();
                                        try {
                                            InputStream in = null;
                                            try {
                                                File dir = new File(source.getAbsolutePath());
                                                if (!dir.exists()) {
                                                    dir.mkdirs();
                                                }
                                                File dest;
                                                // Index 0 is the PDF, renamed inside its own folder;
                                                // index 1 is the thumbnail, renamed inside data. For
                                                // example, renaming card1 to passport gives
                                                // ID-Cards/passport.pdf and
                                                // ID-Cards/data/passport.jpg.
                                                if (i == 0) {
                                                    dest = new File(source.getAbsolutePath() + "/" + rename + ".pdf");
                                                } else {
                                                    dest = new File(source.getAbsolutePath() + "/" + rename + ".jpg");
                                                }
                                                // unchanged name: nothing to move
                                                if (dest.getAbsolutePath().equals(file1.getAbsolutePath())) {
                                                    continue;
                                                }
                                                // Another card with the target name is kept: the
                                                // dialog stays open with an error.
                                                if (i == 0 && dest.exists()) {
                                                    ((EditText) d.findViewById(R.id.ed_foldername)).setError("name already used");
                                                    // Returning here skips the thumbnail, the reload and
                                                    // the dismiss, so nothing on disk changes and the
                                                    // user can type another name.
                                                    return;
                                                }
                                                // A stray thumbnail with the target name is deleted
                                                // first, so the rename overwrites it.
                                                if (dest.exists()) {
                                                    dest.delete();
                                                    dest.deleteOnExit();
                                                }
                                                in = new FileInputStream(source.getAbsolutePath() + "/" + file1.getName());
                                                OutputStream out = new FileOutputStream(dest.getAbsolutePath());
                                                byte[] buf = new byte[10240];
                                                int len;
                                                while ((len = in.read(buf)) != -1) {
                                                    out.write(buf, 0, len);
                                                }
                                                in.close();
                                                out.flush();
                                                out.close();
                                                file1.delete();
                                                file1.deleteOnExit();

                                                try {
                                                    // Tells the media scanner about both the new path
                                                    // and the deleted old one so media indexes drop the
                                                    // old entry and pick up the new one; the callback
                                                    // only logs.
                                                    MediaScannerConnection.scanFile(IDScannerScannerActivity.this, new String[]{dest.getAbsolutePath(), file1.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {
                                                            Log.i("TAG", "Finished scanning " + path);
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (FileNotFoundException fnfe1) {
                                                Log.e("tag", fnfe1.getMessage());
                                            } catch (Exception e) {
                                                Log.e("tag", e.getMessage());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // After both files are handled, the list is reloaded from disk
                                    // so the row shows the new name and thumbnail, then the dialog
                                    // closes.
                                    getListFiles();
                                    try {
                                        d.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel(View v, Dialog d, String rename) {
                                    try {
                                        d.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Bundle bundle = new Bundle();
                            String mName;
                            try {
                                // Strips the extension to prefill the dialog, for example
                                // card1.pdf becomes card1. A name with no dot gives lastIndexOf
                                // -1, so substring throws and the full name is used instead.
                                mName = fileItem.getName().substring(0, fileItem.getName().lastIndexOf("."));
                            } catch (Exception e) {
                                mName = fileItem.getName();
                            }
                            bundle.putString("Name", mName);
                            infoRenameDialog.setArguments(bundle);
                            try {
                                infoRenameDialog.show(getSupportFragmentManager(), "");
                            } catch (Exception e) {
                            }
                            return true;
                        case R.id.action_info:
                            // Shows file details in a non-cancelable bottom-sheet-styled dialog;
                            // the break falls through to the shared return true below.
                            InfoFileDialog infoFileDialog = new InfoFileDialog(file.getAbsolutePath());
                            infoFileDialog.setStyle(DialogFragment.STYLE_NORMAL,
                                    R.style.AppBottomSheetDialogTheme);
                            infoFileDialog.setCancelable(false);
                            infoFileDialog.show(getSupportFragmentManager(), "");
                            break;
                        case R.id.action_open_with:
                            openIntentusingFile(file.getAbsolutePath());
                            return true;
                        case R.id.action_share:
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // From API 24 the PDF is shared as a FileProvider content URI
                                    // under this app's provider authority, and the chooser carries
                                    // read-permission grants. Older devices receive the raw
                                    // absolute path parsed as a URI.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,
                                            "velrilio.camerascaneapp.documentscanner.provider", file));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            Uri.parse((file.getAbsolutePath())));
                                }
                                Intent chooser = Intent.createChooser(shareIntent, "Open With");
                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Started from the application context, which is why the chooser
                                // needs FLAG_ACTIVITY_NEW_TASK.
                                mContext.startActivity(chooser);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                    }
                    return true;
                });
                popup.show();
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holds one row's views from item_tab2: file name, date, thumbnail, selection checkmark
         * and overflow button.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_more;
            TextView name, tstext;
            public ImageView iv_select;
            ImageView thumbnail;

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
     * Asks another app to view the file, with its MIME type guessed from the extension and the
     * same FileProvider/raw-path split as sharing. Because it starts from the application context,
     * FLAG_ACTIVITY_NEW_TASK is required. If no app can handle it, the exception is caught and
     * only printed.
     */
    public void openIntentusingFile(String path) {
        try {
            Intent appViewIntent = new Intent();
            appViewIntent.setAction(Intent.ACTION_VIEW);
            appViewIntent.setType(getMimeType(path));
            appViewIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appViewIntent.setData(FileProvider.getUriForFile(getApplicationContext(), "velrilio.camerascaneapp.documentscanner.provider",
                        new File(path)));
            } else {
                appViewIntent.setData(Uri.parse(path));
            }
            appViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getApplicationContext().startActivity(appViewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the path's extension to a MIME type through the platform's MimeTypeMap; for example, a
     * .pdf path yields application/pdf. It returns null when the extension is unknown.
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
