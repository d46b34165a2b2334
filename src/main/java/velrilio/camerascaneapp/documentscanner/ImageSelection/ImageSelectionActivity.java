/*
 * Lets the user pick images from gallery albums into one ordered list of file paths, then turns
 * that list into a new document and opens it in the editor. The album grid (AlbumAdapter) reads
 * folders from the static result held by DashboardActivity. Tapping an album hides that grid and
 * shows its images through a fresh ImageAdapter. Taps there toggle paths in the shared
 * selectionList, which SelectionAdapter mirrors as a horizontal strip. The done button calls
 * createDocument, which on a background thread inserts a database row, copies each selected file
 * into a per-document folder as numbered pages and starts the editor; back returns from the image
 * grid to the album grid.
 */
package velrilio.camerascaneapp.documentscanner.ImageSelection;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.Activity.DashboardActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.utils.Info_Utils;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.RecyclerViewMargin;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoItem;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoResult;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectionActivity extends AppCompatActivity {

    /**
     * Exactly one of albumRecycle and imageRecycle is shown at a time; onBackPressed uses
     * albumRecycle's visibility to tell which view is current.
     */
    public RecyclerView albumRecycle, imageRecycle, cropImageRecycle;
    AlbumAdapter albumAdapter;
    ImageAdapter imageAdapter;
    SelectionAdapter selectionAdapter;
    InfoPhotoResult photoResult;

    /**
     * Index of the highlighted album row; the starting value matches no row in any shorter folder
     * list, so nothing is highlighted until the first album tap.
     */
    int album_position = 1021021;

    /**
     * Shared by all three adapters and read again on every bind, so replacing the list (as
     * clear-all and onActivityResult do) is seen everywhere. Entry order sets page order, and the
     * first entry names the document.
     */
    ArrayList<String> selectionList = new ArrayList<>();
    Fill_DBAdapter db;
    /**
     * Both come from the launching intent (defaults false and 0) and only limit additions made
     * from the image grid.
     */
    boolean idcardSelect;
    int selectimageCount = 0;

    TextView select_count, tv_empty;
    ImageView gallery_delete_all;
    RelativeLayout top_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selection_layout);

        idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        selectimageCount = getIntent().getIntExtra("selectimageCount", 0);

        albumRecycle = findViewById(R.id.album_recycler);
        imageRecycle = findViewById(R.id.image_recycler);
        cropImageRecycle = findViewById(R.id.selected_images_recycler);
        // Read from a static field on DashboardActivity; if it is null, AlbumAdapter.getItemCount
        // catches the failure and shows no albums.
        photoResult = DashboardActivity.photoResult;
        select_count = findViewById(R.id.select_count);
        tv_empty = findViewById(R.id.tv_empty);
        gallery_delete_all = findViewById(R.id.gallery_delete_all);
        top_rl = findViewById(R.id.top_rl);

        albumAdapter = new AlbumAdapter();
        // Albums are laid out three per row in a vertical grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        albumRecycle.addItemDecoration(new RecyclerViewMargin(10));
        albumRecycle.setLayoutManager(gridLayoutManager);
        albumRecycle.setAdapter(albumAdapter);
        // The image grid gets only its spacing here; its layout manager and adapter are attached
        // when an album is tapped.
        imageRecycle.addItemDecoration(new RecyclerViewMargin(2));

        selectionAdapter = new SelectionAdapter();
        LinearLayoutManager selectionmanager = new LinearLayoutManager(getApplicationContext());
        selectionmanager.setOrientation(RecyclerView.HORIZONTAL);
        cropImageRecycle.addItemDecoration(new RecyclerViewMargin(10));
        cropImageRecycle.setLayoutManager(selectionmanager);
        cropImageRecycle.setAdapter(selectionAdapter);

        GoogleAds.admobBanner(this, findViewById(R.id.google_banner));

        findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection does nothing; otherwise the first selected path names the
                // document and the list size becomes its page count.
                if (selectionList.size() != 0) {
                    createDocument(selectionList.get(0));
                }
            }
        });

        findViewById(R.id.img_select_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.gallery_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied and then replaced, so adapters that read the field on their
                // next bind see the new empty list.
                selectionList.clear();
                selectionList = new ArrayList<>();
                imageAdapter.notifyDataSetChanged();
                selectionAdapter.notifyDataSetChanged();
                gallery_delete_all.setVisibility(View.GONE);
                select_count.setText("0 Selected");
                // Right after clearing, the size is always 0, so this branch always hides the top
                // bar and shows the empty label.
                if (selectionList.size() == 0) {
                    top_rl.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    top_rl.setVisibility(View.VISIBLE);
                }
            }
        });

        // Created once and reused by createDocument, which opens and closes it around each insert.
        if (db == null) {
            db = new Fill_DBAdapter(ImageSelectionActivity.this);
        }

        // The selection is always empty at creation, so the screen starts with the empty label and
        // no top bar.
        if (selectionList.size() == 0) {
            top_rl.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
            top_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999 with RESULT_OK replaces the selection with the returned path list,
        // after which all three lists rebind against it.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            selectionList = data.getStringArrayListExtra("selectionList");
            albumAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            selectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs its work on a new thread. The document name is the path cut at its last dot, e.g.
     * "/sdcard/DCIM/photo.jpg" gives "/sdcard/DCIM/photo". With no dot, lastIndexOf returns -1 and
     * substring throws; the inner catch then ends the thread before any row, file or editor
     * launch.
     */
    public void createDocument(final String selectedFileName) {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The size is taken once, so the database page count and the copy loop
                        // agree on how many pages there are.
                        int selectionListSize = selectionList.size();
                        String lastlen = "1";

                        // Both values come from the same clock read in seconds, formatted
                        // separately for the date and time columns.
                        String datetime = Info_Utils.getDateForDbEntry(System.currentTimeMillis() / 1000L);
                        String time = Info_Utils.getTimeForDbEntry(System.currentTimeMillis() / 1000L);

                        db.open();
                        // Arguments are the cut name, page count, two zeros, date, time, the full
                        // first path and the string "1".
                        db.addNewDocumentDetails(selectedFileName.substring(0, selectedFileName.lastIndexOf(".")),
                                selectionListSize,
                                0, 0, datetime, time, selectedFileName, lastlen);
                        db.close();
                        String recentPath = getFilesDir().getAbsolutePath()
                                + Info_Constant.RecentPath;
                        // The page folder sits under the app's private files directory, named by
                        // Info_Constant.Rec_id, the same value later passed to the editor as
                        // "editid".
                        File rootPath = new File(recentPath, Info_Constant.Rec_id + "/");

                        if (!rootPath.exists()) {
                            // mkdirs creates any missing parents; the mkdir that follows finds the
                            // folder already made.
                            rootPath.mkdirs();
                            rootPath.mkdir();
                        }

                        // copy every selected image into the new document's folder as a page
                        for (int i = 0; i < selectionListSize; i++) {
                            try {
                                InputStream in = new FileInputStream(selectionList.get(i));
                                // Pages are numbered from 0 in selection order, so three
                                // selections become Page_0.png, Page_1.png and Page_2.png; bytes
                                // are copied unchanged, so the .png name does not depend on the
                                // source format.
                                OutputStream out = new FileOutputStream(rootPath.getAbsolutePath() + "/Page_" + i + ".png");
                                byte[] buffer = new byte[2048];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    // Only the count actually read is written, so a final partial
                                    // chunk, e.g. 500 of 2048 bytes, is not padded.
                                    out.write(buffer, 0, read);
                                }
                                in.close();
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                // A failed copy is logged and the loop moves on to the next page,
                                // so the editor can open with that page file absent.
                                Log.e("tag", e.getMessage());
                            }
                        }
                        // Reached only after every page copy has been attempted, and only if the
                        // database insert did not throw.
                        startActivity(new Intent(getApplicationContext(), Info_EditDocument.class).putExtra("editid", Info_Constant.Rec_id));
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden album grid means an album's images are showing, so back returns to the album
        // grid instead of leaving the activity.
        if (albumRecycle.getVisibility() == View.GONE) {
            albumRecycle.setVisibility(View.VISIBLE);
            imageRecycle.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One row per folder in photoResult, showing its name, item count and first image, with a mark
     * on the last tapped row.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_gallery_album1, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // Any failure reading the folders, such as a null photoResult, yields an empty grid
            // instead of a crash.
            try {
                return photoResult.getFolders().size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // A null folder entry is labelled "Images" for both name and count.
            if (photoResult.getFolders().get(position) != null) {
                holder.album_name.setText(photoResult.getFolders().get(position).getName());
                holder.album_count.setText("" + photoResult.getFolders().get(position).getItems().size());
            } else {
                holder.album_name.setText("Images");
                holder.album_count.setText("Images");
            }

            // Only the row at album_position gets the selected icon and the extra marker view.
            if (album_position == position) {
                holder.iv_select.setImageResource(R.drawable.ic_info_selected);
                holder.iv_select1.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_info_unselect);
                holder.iv_select1.setVisibility(View.GONE);
            }
            // Marking the name view as selected lets a long label scroll if the layout allows it.
            holder.album_name.setSelected(true);
            // The thumbnail is the folder's first item, loaded asynchronously by Glide.
            Glide.with(getApplicationContext())
                    .load(photoResult.getFolders().get(position).getItems().get(0).getPath())
                    .into(holder.album_image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notifying the old index and then the new one makes both rows rebind, so the
                    // mark moves from one to the other.
                    notifyItemChanged(album_position);
                    album_position = position;
                    notifyItemChanged(album_position);
                    albumRecycle.setVisibility(View.GONE);
                    imageRecycle.setVisibility(View.VISIBLE);
                    // A new adapter and three-column grid are built on every album tap, so
                    // imageAdapter always points at the folder shown last.
                    imageAdapter = new ImageAdapter(photoResult.getFolders().get(album_position).getItems());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                    imageRecycle.setLayoutManager(gridLayoutManager);
                    imageRecycle.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }

        public class Holder extends RecyclerView.ViewHolder {

            CardView album_card;
            TextView album_name, album_count;
            ImageView album_image, iv_select, iv_select1;

            public Holder(@NonNull View itemView) {
                super(itemView);
                album_name = itemView.findViewById(R.id.album_name);
                album_count = itemView.findViewById(R.id.album_count);
                album_image = itemView.findViewById(R.id.album_image);
                iv_select = itemView.findViewById(R.id.iv_select);
                iv_select1 = itemView.findViewById(R.id.iv_select1);
                album_card = itemView.findViewById(R.id.album_card);
            }
        }
    }

    /**
     * Shows one folder's images and toggles their paths in selectionList; checkmarks are
     * recomputed from that list on every bind.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        List<InfoPhotoItem> mSkyPhotoItems;
        private boolean on_attach = true;

        public ImageAdapter(List<InfoPhotoItem> photoItems) {
            this.mSkyPhotoItems = photoItems;
        }

        @NonNull
        @Override
        public ImageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ImageAdapter.Holder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_gallery_image, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            try {
                return mSkyPhotoItems.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ImageAdapter.Holder holder, int position) {
            Glide.with(getApplicationContext())
                    .load(mSkyPhotoItems.get(position).getPath())
                    .into(holder.IvImage);
            // A cell is checked if its path matches any selected path, ignoring case.
            if (isImageChecked(mSkyPhotoItems.get(position).getPath())) {
                holder.iv_select.setImageResource(R.drawable.ic_info_selected);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_info_unselect);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the toggle, the count text and clear-all button follow the new size;
                    // this cell rebinds for its checkmark and the whole strip rebinds because
                    // entries may have shifted.
                    addorRemove(mSkyPhotoItems.get(position).getPath());
                    select_count.setText(selectionList.size() + " Selected");
                    if (selectionList.size() == 0) {
                        gallery_delete_all.setVisibility(View.GONE);
                    } else {
                        gallery_delete_all.setVisibility(View.VISIBLE);
                    }
                    notifyItemChanged(position);
                    selectionAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Linear scan of selectionList with a case-insensitive match, so "/a/B.jpg" and "/a/b.jpg"
         * count as the same image.
         */
        boolean isImageChecked(String path) {
            boolean selected = false;
            for (int z = 0; z < selectionList.size(); z++) {
                if (path.equalsIgnoreCase(selectionList.get(z))) {
                    selected = true;
                    break;
                }
            }
            return selected;
        }

        /**
         * Removes the first case-insensitive match for the path, or appends it if none is found,
         * then updates the top bar and empty label.
         */
        void addorRemove(String path) {
            boolean rem = false;
            int index = 0;

            for (int z = 0; z < selectionList.size(); z++) {
                if (path.equalsIgnoreCase(selectionList.get(z))) {
                    rem = true;
                    index = z;
                    break;
                }
            }

            // the id card limits only apply when adding an image
            if (idcardSelect && !rem) {
                // Trace in id card mode: with selectimageCount 1 and one image chosen, 1 == 1
                // refuses. With the default 0, the very first add is refused. With 3 and two
                // chosen, 2 != 3, but the size-2 check refuses. So the cap is the smaller of
                // selectimageCount and 2.
                if (selectimageCount == selectionList.size()) {
                    Toast.makeText(getApplicationContext(), "Id Card Select Max " + selectimageCount + " Images", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (selectionList.size() == 2) {
                        Toast.makeText(getApplicationContext(), "Id Card Select Max 2 Images", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            if (rem) {
                // Removing by index drops only the matched entry, even if other entries differ
                // from it only by case.
                selectionList.remove(index);
            } else {
                selectionList.add(path);
            }

            // The top bar appears once at least one image is selected and the empty label returns
            // when none are left.
            if (selectionList.size() == 0) {
                top_rl.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                tv_empty.setVisibility(View.GONE);
                top_rl.setVisibility(View.VISIBLE);
            }
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView IvImage, iv_select;

            public Holder(@NonNull View itemView) {
                super(itemView);
                IvImage = itemView.findViewById(R.id.gallery_image);
                iv_select = itemView.findViewById(R.id.iv_select);
            }
        }

        /**
         * Sets the view's alpha to 0 and starts a 500 ms fade through 0.5 to 1. A second animator
         * toward 0 is started just before it on the same property; the pos argument does not
         * affect the animation.
         */
        private void setAnimation(View holder, int pos) {
            if (!on_attach) {
                pos = -1;
            }
            holder.setAlpha(0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder, "alpha", 0.0f, 0.5f, 1.0f);
            ObjectAnimator.ofFloat(holder, "alpha", 0.0f).start();
            fadeIn.setDuration(500);
            animatorSet.play(fadeIn);
            fadeIn.start();
        }

        /**
         * Loads the skypop_in animation resource, forces its duration to 500 ms and plays it on
         * the given view.
         */
        private void setPopinAnimation(View viewToAnimate, int position) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.skypop_in);
            animation.setDuration(500);
            viewToAnimate.startAnimation(animation);
        }

    }

    /**
     * Horizontal strip of selected images in selection order; tapping one removes it from the
     * selection.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.Holder> {
        private boolean on_attach = true;

        @NonNull
        @Override
        public SelectionAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new SelectionAdapter.Holder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_gallery_selection, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // Both branches return the list size, so an empty selection gives zero items.
            return selectionList.size() == 0 ? 0 : selectionList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectionAdapter.Holder holder, int position) {
            // Thumbnails load straight from the stored file path.
            Glide.with(getApplicationContext())
                    .load(selectionList.get(position))
                    .into(holder.album_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tapped path is always in the list, so this toggle removes it. Unlike
                        // the grid's version it checks no id card limit and does not update the
                        // top bar or empty label.
                        addorRemove(selectionList.get(position));
                        select_count.setText(selectionList.size() + " Selected");
                        if (selectionList.size() == 0) {
                            gallery_delete_all.setVisibility(View.GONE);
                        } else {
                            gallery_delete_all.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Same case-insensitive membership scan as ImageAdapter.isImageChecked, over the same
         * shared list.
         */
        boolean isImageChecked(String path) {
            boolean selected = false;
            for (int z = 0; z < selectionList.size(); z++) {
                if (path.equalsIgnoreCase(selectionList.get(z))) {
                    selected = true;
                    break;
                }
            }
            return selected;
        }

        /**
         * Toggles a path in selectionList like ImageAdapter.addorRemove but without the id card
         * limits; each step is wrapped so a failure is only printed.
         */
        void addorRemove(String path) {
            boolean rem = false;
            int index = 0;

            for (int z = 0; z < selectionList.size(); z++) {
                try {
                    if (path.equalsIgnoreCase(selectionList.get(z))) {
                        rem = true;
                        index = z;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (rem) {
                try {
                    selectionList.remove(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    selectionList.add(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The whole strip rebinds because a removal shifts the positions after it; the image
            // grid rebinds too so the removed image loses its checkmark.
            notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView album_image;

            public Holder(@NonNull View itemView) {
                super(itemView);
                album_image = itemView.findViewById(R.id.album_image);
            }
        }

        /**
         * Same fade as ImageAdapter.setAnimation: alpha set to 0, then a 500 ms animation through
         * 0.5 to 1 while a second animator toward 0 runs on the same property.
         */
        private void setAnimation(View holder, int pos) {
            if (!on_attach) {
                pos = -1;
            }
            holder.setAlpha(0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder, "alpha", 0.0f, 0.5f, 1.0f);
            ObjectAnimator.ofFloat(holder, "alpha", 0.0f).start();
            fadeIn.setDuration(500);
            animatorSet.play(fadeIn);
            fadeIn.start();
        }

        /**
         * Plays the skypop_in animation on the view with its duration forced to 500 ms.
         */
        private void setPopinAnimation(View viewToAnimate, int position) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.skypop_in);
            animation.setDuration(500);
            viewToAnimate.startAnimation(animation);
        }

    }
}
