/*
 * Collects an ordered list of captured and cropped page images, shows them in a horizontal strip
 * with an add tile, and turns them into a new document record. selectionList is the shared state:
 * image paths plus null entries that ImageAdapter draws as add tiles, and addCameraData and
 * setCameraData rebuild the tile after each add or delete. Capturing goes through
 * Info_CropActivity, whose "editPath" result returns in onActivityResult and is appended to the
 * list. In id card mode those two methods stop offering an add tile once two images are listed.
 * The done button hands the paths to createDocument, which on a worker thread stores a database
 * entry, copies each image into the recent-pages folder and opens Info_EditDocument.
 */
package velrilio.camerascaneapp.documentscanner.CameraScanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.EditTool.Info_CropActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.utils.Info_Utils;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.Info_DeleteDialog;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class Info_CameraImageSelectionActivity extends AppCompatActivity {
    RecyclerView album_recycler;
    ImageAdapter imageAdapter;
    /**
     * Backing list for ImageAdapter: each entry is an image file path or null, and a null is drawn
     * as an add tile; any change to it must be followed by notifyDataSetChanged on imageAdapter
     * for the strip to match.
     */
    ArrayList<String> selectionList = new ArrayList<>();
    /**
     * Read once from the "idcardSelect" extra; when true, addCameraData and setCameraData leave
     * out the add tile after two images, and the permission-granted path of the add tile refuses
     * to open at position 2.
     */
    boolean idcardSelect = false;
    /**
     * Request code for each Info_CropActivity launch that starts from an empty source; its
     * "editPath" result goes through addCameraData.
     */
    public static final int CAMERA_REQUEST_CODE = 341;
    /**
     * Opened and closed around the single insert in createDocument; if onCreate fails before
     * creating it, the insert throws inside that method's catch.
     */
    Fill_DBAdapter db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_camera_image_selection_1);
        // Any failure here is swallowed and idcardSelect keeps its default false.
        try {
            album_recycler = findViewById(R.id.album_recycler);
            idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
            Log.e("Tag", "idcardSelect " + idcardSelect);
        } catch (Exception ignored) {
        }
        try {
            // With the "Empty" extra the camera flow starts at once: without the camera permission
            // the system dialog is shown first and onRequestPermissionsResult continues the flow,
            // otherwise Info_CropActivity opens directly.
            if (getIntent().getBooleanExtra("Empty", false)) {
                if (ContextCompat.checkSelfPermission(Info_CameraImageSelectionActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                } else {
                    if (idcardSelect && selectionList.size() == 2) {
                        Toast.makeText(getApplicationContext(), "Id Card Select Max 2 Images", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The target file is named by the current time in milliseconds inside the
                    // app's external "img" folder, for example ".../img/123.jpg", and is passed
                    // with an empty File as its source.
                    File imgFile1 = new File(getExternalFilesDir("img"), new Date().getTime() + ".jpg");
                    startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), false, imgFile1, new File("")), CAMERA_REQUEST_CODE);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            imageAdapter = new ImageAdapter();
            album_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            album_recycler.setAdapter(imageAdapter);
            album_recycler.setHasFixedSize(true);
            // Up to 10 image holders stay pooled for reuse.
            album_recycler.getRecycledViewPool().setMaxRecycledViews(imageAdapter.ITEM_DATA, 10);
            // Seeds the list with one null so the strip starts with a single add tile.
            selectionList.add(null);
            imageAdapter.notifyDataSetChanged();
            ImageView iv_done = findViewById(R.id.gallery_done);
            iv_done.setOnClickListener(v -> {
                // In id card mode, a tap builds the document once one or two images are
                // selected.
                if (idcardSelect) {
                    if (getSelectionList().size() != 0) {
                        // The name is the current time in milliseconds, for example
                        // ".../files/123.pdf"; createDocument stores ".../files/123" as the
                        // document name.
                        createDocument(new File(getFilesDir(), new Date().getTime() + ".pdf").getAbsolutePath());
                    }
                } else {
                    // Outside id card mode the document is built even with no images, giving a
                    // page count of 0.
                    createDocument(new File(getFilesDir(), new Date().getTime() + ".pdf").getAbsolutePath());
                }
            });
            ImageView iv_back = findViewById(R.id.img_select_back_button);
            iv_back.setOnClickListener(v -> finish());
            PushDownAnim.setPushDownAnimTo(iv_done, iv_back);
            GoogleAds.showGoogleNativeAds(this, findViewById(R.id.lv_nativeads), true);

            // Created lazily here; createDocument opens and closes it on each use.
            if (db == null) {
                db = new Fill_DBAdapter(Info_CameraImageSelectionActivity.this);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Request code passed to requestPermissions in onCreate and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // Only the first result is checked since a single permission is requested; on grant
            // the same crop launch as in onCreate runs, while on denial only a toast is shown and
            // the strip keeps its add tile.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                File imgFile1 = new File(getExternalFilesDir("img"), new Date().getTime() + ".jpg");
                startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), false, imgFile1, new File("")), CAMERA_REQUEST_CODE);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Request code checked in onActivityResult for a photo stored at mCurrentPhotoPath.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for cropping an already captured file; its result is appended directly rather
     * than through addCameraData.
     */
    private final int GETRESULT = 541;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outer catch swallows any failure, so a null Intent in a branch that reads extras
        // only prints a stack trace.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Log.e("Tag", "onActivityResult " + requestCode);
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                try {
                    // The photo is decoded, turned upright from its EXIF orientation and written
                    // back over the same file as JPEG at quality 100 before it becomes the crop
                    // source; a failed write is only logged and the crop still starts with the
                    // file as it is.
                    File file = new File(mCurrentPhotoPath);
                    Bitmap takenImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(file));
                    Bitmap rotatedBitmap = rotateByExif(mCurrentPhotoPath, takenImage);
                    Log.e("Tag", "mBitmap1 " + rotatedBitmap);
                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.close();
                    } catch (FileNotFoundException e) {
                        Log.d("Save Camera Phoho", "File not found: " + e.getMessage());
                    } catch (IOException e) {
                        Log.d("Save Camera Phoho", "Error accessing file: " + e.getMessage());
                    } catch (Exception ex) {
                        Log.d("Save Camera Phoho", "Error accessing file: " + ex.getMessage());
                    }
                    File imgFile = new File(getExternalFilesDir("img"), new Date().getTime() + ".jpg");
                    startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), true, imgFile, file), GETRESULT);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // Results from every empty-source crop launch, from onCreate, the permission
                // callback and the add tile, arrive here.
                addCameraData(data.getStringExtra("editPath"));
                Log.e("Tag", "mBitmap1 " + data.getStringExtra("editPath"));
            } else if (requestCode == GETRESULT) {
                if (resultCode == Activity.RESULT_OK) {
                    // Appends at the end, after any existing add tile; a new tile follows only if
                    // the list was empty before, giving [path, null].
                    selectionList.add(selectionList.size(), data.getStringExtra("editPath"));
                    if (selectionList.size() < 2 && selectionList.get(selectionList.size() - 1) != null) {
                        selectionList.add(null);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 101) {
                addCameraData(data.getStringExtra("file_path"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the EXIF orientation tag from the file at imgPath and rotates only for the 90, 180 and
     * 270 degree values; any other value, including undefined or mirrored ones, returns the bitmap
     * unchanged, and unreadable EXIF data throws IOException.
     */
    public Bitmap rotateByExif(String imgPath, Bitmap bitmap) throws IOException {
        ExifInterface ei = new ExifInterface(imgPath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateImage(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateImage(bitmap, 270);
                break;
        }
        return bitmap;
    }

    /**
     * Builds a new filtered bitmap rotated by angle degrees; for 90 or 270 the sides swap, so a
     * 4000 x 3000 source becomes 3000 x 4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Path read by the CAMERA_REQUEST branch of onActivityResult.
     */
    String mCurrentPhotoPath;


    /**
     * Adapter over selectionList with two view types, image tiles for paths and add tiles for null
     * entries; the list is changed only through full notifyDataSetChanged calls, so every position
     * is rebound after each change.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A null entry in selectionList is shown as ITEM_ADD, the add tile.
         */
        private boolean on_attach = true;
        /**
         * View-type ids returned by getItemViewType; ITEM_DATA also keys the recycled-view pool
         * limit set in onCreate.
         */
        private int ITEM_DATA = 0;
        private int ITEM_ADD = 1;

        /**
         * Image tile whose root is sized to a square a quarter of the screen width, e.g. a 1080 px
         * wide screen gives 270 x 270.
         */
        public class Holder extends RecyclerView.ViewHolder {

            ImageView IvImage, iv_select;
            LinearLayout lv_root;


            public Holder(@NonNull View itemView) {
                super(itemView);
                IvImage = itemView.findViewById(R.id.gallery_image);
                iv_select = itemView.findViewById(R.id.iv_select);
                lv_root = itemView.findViewById(R.id.lv_root);
                DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels / 4;
                int height = width;
                lv_root.getLayoutParams().height = height;
                lv_root.getLayoutParams().width = height;

            }
        }

        /**
         * Add tile sized to a square of screen width / 4.2, truncated, e.g. 1080 px gives 257 x
         * 257, slightly smaller than an image tile.
         */
        public class AddHolder extends RecyclerView.ViewHolder {

            ImageView gallery_image;
            LinearLayout lv_root;

            public AddHolder(@NonNull View itemView) {
                super(itemView);
                gallery_image = itemView.findViewById(R.id.gallery_image);
                lv_root = itemView.findViewById(R.id.lv_root);
                DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = (int) (width / 4.2);
                lv_root.getLayoutParams().height = height;
                lv_root.getLayoutParams().width = height;

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ITEM_ADD inflates the add layout; every other type gets an image tile.
            if (viewType == ITEM_ADD) {
                return new AddHolder(LayoutInflater.from(Info_CameraImageSelectionActivity.this).inflate(R.layout.info_item_camera_add, parent, false));
            } else {
                return new Holder(LayoutInflater.from(Info_CameraImageSelectionActivity.this).inflate(R.layout.info_item_camera_image, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (selectionList.get(position) == null) {
                return ITEM_ADD;
            }
            return ITEM_DATA;
        }

        @Override
        public int getItemCount() {
            return selectionList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (getItemViewType(position) == ITEM_ADD) {
                AddHolder addHolder = (AddHolder) holder;
                addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches open Info_CropActivity with a fresh timestamped target;
                        // only the branch with the camera permission granted checks the id card
                        // limit, showing a toast when the tile sits at position 2.
                        if (ContextCompat.checkSelfPermission(Info_CameraImageSelectionActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            File imgFile = new File(getExternalFilesDir("img"), new Date().getTime() + ".jpg");
                            startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), false, imgFile, new File("")), CAMERA_REQUEST_CODE);
                        } else {
                            if (idcardSelect && position == 2) {
                                Toast.makeText(getApplicationContext(), "Id Card Select Max 2 Images", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            File imgFile = new File(getExternalFilesDir("img"), new Date().getTime() + ".jpg");
                            startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), false, imgFile, new File("")), CAMERA_REQUEST_CODE);
                        }
                    }
                });

            } else {
                Holder imageHolder = (Holder) holder;
                // Glide loads the file path asynchronously into the tile.
                Glide.with(getApplicationContext()).load(selectionList.get(position)).into(imageHolder.IvImage);
                imageHolder.iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, the entry at the position bound here is removed and
                        // setCameraData rebuilds the add tile.
                        Info_DeleteDialog dialog = new Info_DeleteDialog(Info_CameraImageSelectionActivity.this, new Info_DeleteDialog.OnSaveListener() {
                            @Override
                            public void onDelete() {
                                selectionList.remove(position);
                                setCameraData();
                            }
                        });
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                });
                // The animation runs on every bind, so each notifyDataSetChanged replays it on the
                // visible image tiles.
                setPopinAnimation(imageHolder.itemView, position);
            }
        }

        /**
         * Loads the skypop_in animation and forces its duration to 500 ms before starting it on
         * the view.
         */
        private void setPopinAnimation(View itemView, int i) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.skypop_in);
            animation.setDuration(500);
            itemView.startAnimation(animation);
        }

    }

    /**
     * Drops null placeholders, appends path, then adds one trailing add tile unless id card mode
     * already holds two entries; in id card mode [p1, null] becomes [p1, p2] with no tile,
     * otherwise it becomes [p1, p2, null].
     */
    void addCameraData(String path) {
        for (int i = 0; i < selectionList.size(); i++) {
            if (selectionList.get(i) == null) {
                selectionList.remove(i);
            }
        }
        selectionList.add(path);
        if (idcardSelect) {
            if (selectionList.size() == 2) {
                imageAdapter.notifyDataSetChanged();
            } else {
                selectionList.add(null);
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            selectionList.add(null);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same placeholder rebuild as addCameraData without adding a path, used after a delete; in id
     * card mode deleting p2 from [p1, p2] leaves [p1], which becomes [p1, null], and outside it
     * [p1, null] minus p1 becomes [null].
     */
    void setCameraData() {
        for (int i = 0; i < selectionList.size(); i++) {
            if (selectionList.get(i) == null) {
                selectionList.remove(i);
            }
        }
        if (idcardSelect) {
            if (selectionList.size() == 2) {
                imageAdapter.notifyDataSetChanged();
            } else {
                selectionList.add(null);
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            selectionList.add(null);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list holding only the non-null paths in display order, so callers get the page
     * order without add tiles and never change the adapter's list.
     */
    ArrayList<String> getSelectionList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < selectionList.size(); i++) {
            if (selectionList.get(i) != null) {
                list.add(selectionList.get(i));
            }
        }
        return list;
    }

    /**
     * Runs on a new thread so the database insert and file copies stay off the main thread; an
     * exception before the last step is printed and Info_EditDocument is not opened.
     */
    public void createDocument(final String pdfPath) {
        try {

            Thread thread = new Thread() {
                @Override
                public void run() {

                    super.run();
                    try {

                        // The snapshot is taken on the worker thread, and its count of non-null
                        // entries becomes the page count.
                        ArrayList<String> arrayList = getSelectionList();
                        int pageCount = arrayList.size();
                        // Date and time are built from seconds since the epoch.
                        long time = System.currentTimeMillis() / 1000;
                        String createdDate = Info_Utils.getDateForDbEntry(time);
                        String createdTime = Info_Utils.getTimeForDbEntry(System.currentTimeMillis() / 1000);
                        db.open();
                        // The record is written before any page is copied, so a later copy failure
                        // still leaves the entry with the full page count.
                        db.addNewDocumentDetails(pdfPath.substring(0, pdfPath.lastIndexOf(".")), pageCount, 0, 0, createdDate, createdTime, pdfPath, "1");
                        db.close();
                        // Pages go into a folder under the recent path named by
                        // Info_Constant.Rec_id; mkdirs also creates any missing parent folders.
                        String recentPath = getFilesDir().getAbsolutePath() + Info_Constant.RecentPath;
                        File pictures = new File(recentPath, Info_Constant.Rec_id + "/");
                        if (!pictures.exists()) {
                            pictures.mkdirs();
                            pictures.mkdir();
                        }
                        // Each page i is byte-copied to Page_i.png in 2 KB chunks with no
                        // re-encoding, so the file keeps the source's format; a failure on one
                        // page is logged and the loop moves to the next.
                        for (int i = 0; i < pageCount; i++) {
                            try {
                                String path = arrayList.get(i);
                                InputStream input = new FileInputStream(path);
                                File file = new File(pictures.getAbsolutePath() + "/Page_" + i + ".png");
                                OutputStream output = new FileOutputStream(file.getAbsolutePath());
                                byte[] buffer = new byte[2 * 1024];
                                int read;
                                while ((read = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, read);
                                }
                                input.close();
                                output.flush();
                                output.close();
                            } catch (Exception error) {
                                Log.e("tag", error.getMessage());
                            }
                        }
                        // Opens Info_EditDocument on the Rec_id folder, passing the id card flag
                        // read again from the launching Intent.
                        startActivity(new Intent(getApplicationContext(), Info_EditDocument.class).putExtra("editid", Info_Constant.Rec_id).putExtra("idcardSelect", getIntent().getBooleanExtra("idcardSelect", false)));


                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
