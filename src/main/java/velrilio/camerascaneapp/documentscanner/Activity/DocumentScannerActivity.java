/*
 * Home screen of the document scanner: it lists the PDFs saved under the app's internal
 * "PDFCREATE/Doc-Scanner" folder and offers buttons to start a new scan from the gallery or
 * camera. onCreate calls initView, which wires the add, gallery and camera buttons and then calls
 * setUpNavigationView, which wires the side drawer and finally calls getListFiles to build the
 * list. getListFiles collects one TabModel per file and hands that list to the inner
 * Scanner_home_Adapter. The adapter draws each row with a thumbnail taken from a sibling "data"
 * folder and runs the per-file actions: open, open with, rename, share, info and delete. The
 * adapter reads the activity's selectionBoolean flag to switch rows between a selection mode and
 * the normal action mode, and a rename runs getListFiles again to rebuild the adapter from disk.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import androidx.drawerlayout.widget.DrawerLayout;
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
import velrilio.camerascaneapp.documentscanner.ImageSelection.ImageSelectionActivity;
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

public class DocumentScannerActivity extends AppCompatActivity {

    ImageView iv_menu;
    LinearLayout mainView;
    LinearLayout ll_file;
    RelativeLayout rl_add_file;
    /**
     * Number of images passed in by the starting intent under "selectimageCount", defaulting to 0,
     * and forwarded unchanged to the gallery picker.
     */
    int selectimageCount;
    ImageView iv_gallery;
    ImageView iv_camera;
    /**
     * Read from the starting intent's "idcardSelect" extra and forwarded to both the gallery
     * picker and the camera screen.
     */
    boolean idcardSelect = false;
    /**
     * When true, each row shows a select marker instead of the more button, and a row tap toggles
     * that row's selection instead of opening it. The adapter reads it on each bind and each tap,
     * so rows reflect a change only after they are rebound.
     */
    public boolean selectionBoolean = false;
    /**
     * Backing list for the document rows. getListFiles replaces it with a new list on each call,
     * and the adapter keeps that same list object, so removals made in the adapter change it too.
     */
    ArrayList<TabModel> iPostParams;
    DrawerLayout drawer_layout;
    Scanner_home_Adapter adapter;
    RecyclerView rvDocs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_scanner_layout);
        {
            // The fullscreen flag is set after the layout is inflated and hides the status bar for
            // this window.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initView();
    }

    private void initView() {
        // A banner ad is loaded into the google_banner view before anything else is wired.
        GoogleAds.admobBanner(this, findViewById(R.id.google_banner));
        idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        selectimageCount = getIntent().getIntExtra("selectimageCount", 0);

        rl_add_file = findViewById(R.id.rl_add_file);
        ll_file = findViewById(R.id.ll_file);
        // The gallery/camera panel starts hidden and is shown or hidden by the add button below.
        ll_file.setVisibility(View.GONE);
        // rvDocs must be looked up here, because setUpNavigationView at the end of initView calls
        // getListFiles, which sets its layout manager and adapter.
        rvDocs = findViewById(R.id.rvDocs);

        PushDownAnim.setPushDownAnimTo(rl_add_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each tap flips the panel: GONE becomes VISIBLE, and any other state becomes
                    // GONE.
                    if (ll_file.getVisibility() == View.GONE) {
                        ll_file.setVisibility(View.VISIBLE);
                    } else {
                        ll_file.setVisibility(View.GONE);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        iv_gallery = findViewById(R.id.iv_gallery);
        PushDownAnim.setPushDownAnimTo(iv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("Tag", "Click  ");
                    // Forwards both intent values received by this screen, so the picker runs in
                    // the same ID-card mode with the same image count.
                    startActivity(new Intent(getApplicationContext(), ImageSelectionActivity.class).putExtra("idcardSelect", idcardSelect).putExtra("selectimageCount", selectimageCount));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        iv_camera = findViewById(R.id.iv_camera);
        PushDownAnim.setPushDownAnimTo(iv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("Tag", "Click  ");
                    // The camera screen receives "Empty" as true and the ID-card flag, but not the
                    // image count.
                    startActivity(new Intent(getApplicationContext(), Info_CameraImageSelectionActivity.class).putExtra("Empty", true).putExtra("idcardSelect", idcardSelect));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        setUpNavigationView();
    }

    private void setUpNavigationView() {
        drawer_layout = findViewById(R.id.baby_art_drawer_layout);
        mainView = findViewById(R.id.main);
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the drawer from the start edge, which is the left edge in left-to-right
                // layouts.
                drawer_layout.openDrawer(Gravity.START);
            }
        });
        // setupDrawerToggle needs drawer_layout and mainView, both looked up just above.
        setupDrawerToggle();
        findViewById(R.id.ll_document_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The document scanner is this screen, so its entry only closes the drawer.
                drawer_layout.closeDrawer(Gravity.START);

            }
        });
        findViewById(R.id.ll_nav_qr_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), QRDashboardActivity.class));

            }
        });

        findViewById(R.id.ll_id_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), IDScannerScannerActivity.class));

            }
        });
        findViewById(R.id.ll_all_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), AllFileActivity.class));
            }
        });
        findViewById(R.id.ll_more_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START);
                try {
                    // Opens this app's store page, built from its package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        findViewById(R.id.ll_privacy_policy_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
                }

            }
        });

        findViewById(R.id.ll_album_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));

            }
        });
        // The document list is built last, after the drawer is set up; getListFiles relies on
        // rvDocs, which initView already found.
        getListFiles();
    }

    void setupDrawerToggle() {
        // The toggle uses the app name string for both the open and the close accessibility
        // descriptions.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                // Rebuilds the options menu when the drawer settles closed or open.
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerSlide(View drawerview, float slideOffset) {
                super.onDrawerSlide(drawerview, slideOffset);
                // Slides the main content along with the drawer. slideOffset runs from 0 (closed)
                // to 1 (open), so a 300-pixel drawer halfway open shifts the content by 150
                // pixels.
                mainView.setTranslationX(slideOffset * drawerview.getWidth());
                // Keeps the drawer drawn above the shifted content during the slide.
                drawer_layout.bringChildToFront(drawerview);
                drawer_layout.requestLayout();
            }
        };
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawer_layout.setDrawerListener(actionBarDrawerToggle);
        // Syncs the indicator with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Rebuilds the list from disk on each call: it creates a fresh list, a new layout manager and
     * a new adapter. This is how the rename action refreshes the screen.
     */
    final void getListFiles() {
        File tabFile;
        iPostParams = new ArrayList<>();
        // Documents live in the app's private files directory, so listing them needs no storage
        // permission.
        tabFile = new File(getFilesDir() + "/PDFCREATE/Doc-Scanner/");
        try {
            // listFiles returns null when the folder does not exist yet. The length read then
            // throws, and the outer catch leaves the list empty, so a first run shows no rows.
            File[] files = tabFile.listFiles();
            final int len = files.length;
            for (int y = 0; y < len; y++) {
                try {
                    // Subfolders, such as the "data" thumbnail folder, are skipped; only plain
                    // files become rows.
                    if (!files[y].isDirectory()) {
                        TabModel model;
                        try {
                            model = new TabModel(files[y].getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A file whose TabModel cannot be built is skipped, and the loop moves
                            // on to the next file.
                            continue;
                        }
                        try {
                            iPostParams.add(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        rvDocs.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        System.out.println(" Totle Size Tab2 ======= >>>>>>>> " + iPostParams.size());
        // Reverses the order that listFiles returned before display; listFiles itself gives no
        // ordering guarantee.
        Collections.reverse(iPostParams);
        // The adapter gets the activity for Glide and popups, and the application context for the
        // share chooser.
        adapter = new Scanner_home_Adapter(DocumentScannerActivity.this, getApplicationContext(), iPostParams);
        rvDocs.setAdapter(adapter);
    }

    /**
     * Opens a file in an outside viewer. On Android 7 and later, a content URI is built through
     * the FileProvider authority so the viewer can read a file from private storage; earlier
     * versions get the raw path parsed as a URI.
     */
    public void openIntentusingFile(String filePath) {
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setType(getMimeType(filePath));
            viewIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "velrilio.camerascaneapp.documentscanner.provider", new File(filePath));
                viewIntent.setData(fileUri);
            } else {
                viewIntent.setData(Uri.parse(filePath));
            }

            // NEW_TASK is needed because the intent is started from the application context rather
            // than from the activity. Any failure, such as no app handling the file, is only
            // logged.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getApplicationContext().startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MIME type for a path's extension, or null when the extension is unknown. For
     * example, "/files/scan.pdf" gives extension "pdf" and type "application/pdf".
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Declared as an inner class so it can read the activity's selectionBoolean and call
     * openIntentusingFile and getListFiles directly. It holds the list it is given, not a copy.
     */
    public class Scanner_home_Adapter extends RecyclerView.Adapter<Scanner_home_Adapter.ViewHolder> {
        private Context mContext;
        ArrayList<TabModel> mItems;
        Activity activity;
        SimpleDateFormat sm;

        public Scanner_home_Adapter(Activity activity, Context context, ArrayList<TabModel> fileNames) {
            this.mContext = context;
            this.activity = activity;
            this.mItems = fileNames;
            // Replaces the process's VM StrictMode policy with one built without any detections,
            // so no VM-level checks stay active once an adapter is created.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            context.getFilesDir().getAbsolutePath();
            // Day-month-year format, with a two-digit day and month and a four-digit year, used
            // for each row's modified date.
            sm = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each TabModel carries only a path, so the File is rebuilt on each bind.
            final File file = new File(mItems.get(position).getPath());
            holder.name.setText(file.getName());
            // The thumbnail is expected in a "data" folder beside the PDF. Its name comes from
            // dropping the last four characters of the file name and adding ".jpg", so
            // ".../Doc-Scanner/scan.pdf" maps to ".../Doc-Scanner/data/scan.jpg". Glide loads it
            // by path, tied to the activity's lifecycle.
            File thumbnailFile = new File(file.getParentFile().getAbsolutePath() + "/data", file.getName().substring(0, file.getName().length() - 4) + ".jpg");
            System.out.println(" ===== >>>>>>> " + thumbnailFile.getAbsolutePath());
            Glide.with(activity).load(thumbnailFile.getAbsolutePath()).into(holder.thumbnail);
            // In selection mode the row shows its select marker and hides the more button;
            // otherwise it does the reverse.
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
            // The marker image follows the model's selection flag in both modes. A row whose
            // marker is hidden now will therefore show the right state when selection mode is
            // turned on and the row rebinds.
            if (mItems.get(position).selection) {
                holder.iv_select.setImageResource(R.drawable.skyic_item_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
            }
            // On Android 8 and later, the date comes from java.nio's last-modified time; if that
            // read fails, the error is logged and the date text is not set. Older versions use
            // File.lastModified instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path fp = Paths.get(file.getAbsolutePath());
                FileTime time = null;
                try {
                    time = Files.getLastModifiedTime(fp);
                    holder.tstext.setText(sm.format(time.toMillis()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                holder.tstext.setText(sm.format(file.lastModified()));
            }


            // Taps act on the item at the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode, a tap flips the model's flag and updates this row's
                    // marker at once, without rebinding.
                    if (selectionBoolean) {
                        mItems.get(position).selection = !mItems.get(position).selection;
                        if (mItems.get(position).selection) {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_select);
                        } else {
                            holder.iv_select.setImageResource(R.drawable.skyic_item_unselect);
                        }
                    } else {
                        if (file != null) {
                            try {
                                // PdfActivity receives the document's path under the "position"
                                // extra, not a list index.
                                Intent intent = new Intent(DocumentScannerActivity.this, PdfActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("position", mItems.get(position).getPath());
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(activity, v);
                    popupMenu.getMenuInflater().inflate(R.menu.skymore_option, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int id = menuItem.getItemId();
                            // Delete is handled at the bottom of this listener and info just
                            // before it. Every other item goes through the switch, and unmatched
                            // ids still return true, as handled.
                            if (id != R.id.action_delete) {
                                if (id != R.id.action_info) {
                                    switch (id) {
                                        case R.id.action_open_with:
                                            // Hands the PDF to openIntentusingFile, which launches
                                            // an outside viewer.
                                            openIntentusingFile(file.getAbsolutePath());
                                            return true;
                                        case R.id.action_rename:
                                            final File fileItem = new File(file.getAbsolutePath());
                                            InfoRenameDialog dialog = new InfoRenameDialog(new InfoRenameDialog.OnClickListener() {
                                                @Override
                                                public void onRename(View v, Dialog dialog, String foldername) {
                                                    // The thumbnail path is rebuilt with the same rule
                                                    // used when binding, so it follows the PDF's current
                                                    // name.
                                                    File thumbnailFile = new File(file.getParentFile().getAbsolutePath() + "/data", file.getName().substring(0, file.getName().length() - 4) + ".jpg");
                                                    // Rename the PDF and its thumbnail by copying each to the new name
                                                    ArrayList<String> array = new ArrayList<>();
                                                    array.add(fileItem.getAbsolutePath());
                                                    array.add(thumbnailFile.getAbsolutePath());
                                                    // Index 0 is the PDF and index 1 the thumbnail. The
                                                    // order matters because the name-clash check below
                                                    // runs only for the PDF, so a clash stops the rename
                                                    // before the thumbnail is touched.
                                                    for (int i = 0; i < array.size(); i++) {
                                                        File source = new File(array.get(i));
                                                        try {
                                                            // Each file is renamed inside its own folder, so the
                                                            // PDF stays in Doc-Scanner and the thumbnail stays
                                                            // in data.
                                                            String path = source.getParentFile().getAbsolutePath();
                                                            try {
                                                                File basefile = new File(path);
                                                                if (!basefile.exists()) {
                                                                    basefile.mkdirs();
                                                                }
                                                                File dest;
                                                                if (i == 0) {
                                                                    // foldername is the text typed in the dialog,
                                                                    // without an extension: typing "invoice" gives
                                                                    // "invoice.pdf" and "data/invoice.jpg".
                                                                    dest = new File(path + "/" + foldername + ".pdf");
                                                                } else {
                                                                    dest = new File(path + "/" + foldername + ".jpg");
                                                                }
                                                                // unchanged name: nothing to move
                                                                if (dest.getAbsolutePath().equals(source.getAbsolutePath())) {
                                                                    continue;
                                                                }
                                                                // Another document with the new name is kept: the
                                                                // dialog stays open with an error.
                                                                if (i == 0 && dest.exists()) {
                                                                    ((EditText) dialog.findViewById(R.id.ed_foldername)).setError("name already used");
                                                                    return;
                                                                }
                                                                // A stray thumbnail with the new name is cleared
                                                                // before copying, so the renamed one replaces it.
                                                                if (dest.exists()) {
                                                                    dest.delete();
                                                                    dest.deleteOnExit();
                                                                }
                                                                // Copies in 10 KB chunks. read returns -1 at end of
                                                                // file, and each write uses only the bytes actually
                                                                // read.
                                                                InputStream in = new FileInputStream(source.getParentFile().getAbsolutePath() + "/" + source.getName());
                                                                OutputStream out = new FileOutputStream(dest.getAbsolutePath());
                                                                byte[] buf = new byte[10240];
                                                                while (true) {
                                                                    int length = in.read(buf);
                                                                    if (length == -1) {
                                                                        break;
                                                                    }
                                                                    out.write(buf, 0, length);
                                                                }
                                                                in.close();
                                                                out.flush();
                                                                out.close();
                                                                // The source is deleted only after the whole copy
                                                                // has been flushed and closed, so a failed copy
                                                                // leaves the original in place. Errors in this step
                                                                // are logged, and the loop moves on to the next
                                                                // file.
                                                                source.delete();
                                                                source.deleteOnExit();
                                                                try {
                                                                    // Both the new and the old path are passed to the
                                                                    // media scanner, so both locations are rescanned;
                                                                    // the callback only logs.
                                                                    MediaScannerConnection.scanFile(DocumentScannerActivity.this, new String[]{dest.getAbsolutePath(), source.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                                        @Override
                                                                        public void onScanCompleted(String path, Uri uri) {
                                                                            Log.i("TAG", "Finished scanning " + path);
                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (FileNotFoundException fnf) {
                                                                try {
                                                                    Log.e("tag", fnf.getMessage());
                                                                } catch (Exception e2) {
                                                                    e2.printStackTrace();
                                                                }
                                                            } catch (Exception e3) {
                                                                try {
                                                                    Log.e("tag", e3.getMessage());
                                                                } catch (Exception e4) {
                                                                    e4.printStackTrace();
                                                                }
                                                            }
                                                        } catch (Exception e5) {
                                                            e5.printStackTrace();
                                                        }
                                                    }
                                                    // Rereads the folder and builds a new adapter, so
                                                    // the list shows the new names before the dialog
                                                    // closes.
                                                    getListFiles();
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onCancel(View v, Dialog dialog, String foldername) {
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // The dialog receives the current name without its
                                            // extension under "Name"; for "scan.pdf" that is
                                            // "scan". For a name with no dot, lastIndexOf returns
                                            // -1, substring throws, and the full name is used
                                            // instead.
                                            Bundle arg = new Bundle();
                                            String name;
                                            try {

                                                name = fileItem.getName().substring(0, fileItem.getName().lastIndexOf("."));
                                            } catch (Exception e) {
                                                name = fileItem.getName();
                                            }
                                            arg.putString("Name", name);
                                            dialog.setArguments(arg);
                                            try {
                                                // The fragment tag is empty, and any failure to show
                                                // the dialog is ignored.
                                                dialog.show(getSupportFragmentManager(), "");
                                            } catch (Exception e3) {
                                            }
                                            return true;
                                        case R.id.action_share:
                                            try {
                                                // Sends the PDF through a chooser. On Android 7 and
                                                // later, the stream is a FileProvider content URI
                                                // with read permission granted; earlier versions get
                                                // the raw path.
                                                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                                                intentShareFile.setType("application/pdf");
                                                intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "velrilio.camerascaneapp.documentscanner.provider", file));
                                                } else {
                                                    intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.getAbsolutePath()));
                                                }

                                                Intent chooser = Intent.createChooser(intentShareFile, "Open With");
                                                // NEW_TASK is required because mContext is the
                                                // application context, not an activity.
                                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                mContext.startActivity(chooser);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return true;
                                        default:
                                            return true;
                                    }
                                }
                                // Shows file details in a bottom-sheet style; it is not
                                // cancelable, so back presses and outside taps do not close it.
                                InfoFileDialog dialog = new InfoFileDialog(file.getAbsolutePath());
                                dialog.setStyle(InfoFileDialog.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), "");
                                return true;
                            }
                            // On confirmation, the file at this row's path is deleted from disk
                            // and its row is removed from the shared list.
                            Info_DeleteDialog dialog = new Info_DeleteDialog(DocumentScannerActivity.this, new Info_DeleteDialog.OnSaveListener() {
                                @Override
                                public void onDelete() {
                                    File delFile = new File(mItems.get(position).getPath());
                                    delFile.delete();
                                    mItems.remove(position);
                                    notifyItemRemoved(position);
                                    // The range change after the removal makes later rows rebind,
                                    // so their captured positions and click handlers shift down by
                                    // one.
                                    notifyItemRangeChanged(position, mItems.size());
                                }
                            });
                            // Full width, content height and a transparent window background, so
                            // the dialog layout's own shape shows.
                            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holds the row's views, looked up once per inflated item_tab2 row.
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


}
