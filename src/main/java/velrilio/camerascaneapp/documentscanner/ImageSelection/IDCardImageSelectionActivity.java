/*
 * Lets the user pick images from the media folders held in DashboardActivity.photoResult and turn
 * them into a new document. A three-column album grid comes first; tapping an album builds an
 * ImageAdapter over that folder's items and swaps the album grid for an image grid, and back swaps
 * it again. Taps on images and on the horizontal strip of selected thumbnails both toggle paths in
 * the shared selectionList, which every adapter reads directly. The done button hands the first
 * selected path to createDocument, which records the document, copies each selected file into a
 * page folder on a worker thread and opens Info_EditDocument.
 */
package velrilio.camerascaneapp.documentscanner.ImageSelection;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all selection state in its fields so the three inner adapters can share it; onCreate must
 * run before any adapter binds, since it assigns photoResult and the views the adapters update.
 */
public class IDCardImageSelectionActivity extends AppCompatActivity {
    public RecyclerView albumRecycle, imageRecycle, cropImageRecycle;
    AlbumAdapter albumAdapter;
    ImageAdapter imageAdapter;
    /**
     * Index of the highlighted album row; a row shows the selected mark only when its position
     * equals this, and the first album tap overwrites the starting value.
     */
    int album_position = 1021021;
    /**
     * Selected image paths in tap order; entry 0 names the document in createDocument and the
     * order sets page numbers. onActivityResult and the delete-all button both reassign it, so
     * code must read the field each time rather than keep its own reference.
     */
    ArrayList<String> selectionList = new ArrayList<>();
    /**
     * Shared folder list taken from DashboardActivity at creation; AlbumAdapter reports zero rows
     * if reading it throws.
     */
    InfoPhotoResult photoResult;
    SelectionAdapter selectionAdapter;
    TextView select_count, tv_empty;
    ImageView gallery_delete_all;
    RelativeLayout top_rl;
    /**
     * When true, image taps toggle the selection and cap it at two images.
     */
    boolean idcardSelect;
    /**
     * Created once in onCreate, then opened and closed around the single write in createDocument.
     */
    Fill_DBAdapter db;
    int selectimageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the first layout
        // already uses it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selection_layout);

        // Both extras fall back to defaults when absent: idcardSelect to false, selectimageCount
        // to 0.
        idcardSelect=getIntent().getBooleanExtra("idcardSelect",false);
        selectimageCount=getIntent().getIntExtra("selectimageCount",0);
        albumRecycle = findViewById(R.id.album_recycler);
        imageRecycle = findViewById(R.id.image_recycler);
        cropImageRecycle = findViewById(R.id.selected_images_recycler);
        photoResult = DashboardActivity.photoResult;
        select_count = findViewById(R.id.select_count);

        tv_empty = findViewById(R.id.tv_empty);
        gallery_delete_all = findViewById(R.id.gallery_delete_all);
        top_rl= findViewById(R.id.top_rl);
        //////////////////////////  albumRecycle ///////////////////
        albumAdapter = new AlbumAdapter();
        // Three-column vertical grid for albums; the next call sets the same orientation the
        // constructor already set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        albumRecycle.addItemDecoration(new RecyclerViewMargin(10));
        albumRecycle.setLayoutManager(gridLayoutManager);
        albumRecycle.setAdapter(albumAdapter);
        // The image grid gets its spacing here once, while its layout manager and adapter are
        // replaced on every album tap.
        imageRecycle.addItemDecoration(new RecyclerViewMargin(2));
        //////////////////////////  cropImageRecycle ///////////////////
        selectionAdapter = new SelectionAdapter();
        // Selected thumbnails scroll in a single horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cropImageRecycle.addItemDecoration(new RecyclerViewMargin(10));
        cropImageRecycle.setLayoutManager(linearLayoutManager);
        cropImageRecycle.setAdapter(selectionAdapter);
        ////////////////////  google ads ///////////////
        GoogleAds.admobBanner(this, findViewById(R.id.google_banner));
        ////////////////////  clicks ///////////////
        findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the done button does nothing; otherwise the first selected
                // path becomes the document name.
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
                // Clearing and then replacing the list leaves the field pointing at a fresh empty
                // list; both adapters then rebind so every check mark and thumbnail disappears.
                selectionList.clear();
                selectionList = new ArrayList<>();
                imageAdapter.notifyDataSetChanged();
                selectionAdapter.notifyDataSetChanged();
                gallery_delete_all.setVisibility(View.GONE);
                // The count text is set directly rather than computed, since the list is known to
                // be empty here.
                select_count.setText("0 Selected");
                // The list is empty at this point, so this takes the first branch: top_rl is
                // hidden and the empty message shown.
                if (selectionList.size() == 0) {
                    top_rl.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    top_rl.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter is created only if absent, so an existing instance is kept.
        if (db == null) {
            db = new Fill_DBAdapter(IDCardImageSelectionActivity.this);
        }
        // At creation the list is still empty, so the empty message is shown and top_rl is hidden.
        if (selectionList.size() ==0) {
            top_rl.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
            top_rl.setVisibility(View.VISIBLE);

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 with RESULT_OK replaces the whole selection with the list the other
        // screen returned, and all three adapters rebind so marks, album rows and thumbnails match
        // it; any other result is ignored.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            selectionList = data.getStringArrayListExtra("selectionList");
            albumAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            selectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row per folder in photoResult, showing its name, item count and first image, and
     * marks the row at album_position.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(IDCardImageSelectionActivity.this).inflate(R.layout.item_gallery_album1, parent, false));
        }
        @Override
        public int getItemCount() {
            // Any exception, such as photoResult being null, yields zero rows instead of a crash.
            try {
                return photoResult.getFolders().size();
            } catch (Exception e) {
                return 0;
            }
        }
        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            // A null folder entry gets the placeholder text in both the name and the count field.
            if (photoResult.getFolders().get(position) != null) {
                holder.album_name.setText(photoResult.getFolders().get(position).getName());
                holder.album_count.setText("" + photoResult.getFolders().get(position).getItems().size());
            } else {
                holder.album_name.setText("Images");
                holder.album_count.setText("Images");
            }
            // Only the row whose position equals album_position shows the selected icon and the
            // second marker; every other row is reset explicitly, because holders are recycled and
            // may still carry an old mark.
            if (album_position == position) {
                holder.iv_select.setImageResource(R.drawable.ic_info_selected);
                holder.iv_select1.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_info_unselect);
                holder.iv_select1.setVisibility(View.GONE);
            }

            holder.album_name.setSelected(true);
            // The thumbnail is the folder's first item, so each folder needs at least one item
            // here.
            Glide.with(getApplicationContext()).load(photoResult.getFolders().get(position).getItems().get(0).getPath()).into(holder.album_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row is redrawn before album_position changes and the new row after,
                    // so both marks update: tapping row 2 after row 0 clears row 0 and marks row
                    // 2.
                    notifyItemChanged(album_position);
                    album_position = position;
                    notifyItemChanged(album_position);
                    // Switches from the album grid to the image grid; onBackPressed reverses this.
                    albumRecycle.setVisibility(View.GONE);
                    imageRecycle.setVisibility(View.VISIBLE);

                    // A new adapter over the tapped folder's item list is built on every tap, so
                    // check marks come from selectionList and not from earlier adapter state.
                    imageAdapter = new ImageAdapter(photoResult.getFolders().get(album_position).getItems());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                    imageRecycle.setLayoutManager(gridLayoutManager);
                    imageRecycle.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                }
            });


        }

        public class Holder extends RecyclerView.ViewHolder {
            TextView album_name, album_count;
            ImageView album_image, iv_select, iv_select1;
            CardView album_card;

            public Holder(@NonNull View item_view) {
                super(item_view);
                album_name = item_view.findViewById(R.id.album_name);
                album_count = item_view.findViewById(R.id.album_count);
                album_image = item_view.findViewById(R.id.album_image);
                iv_select = item_view.findViewById(R.id.iv_select);
                iv_select1 = item_view.findViewById(R.id.iv_select1);
                album_card = item_view.findViewById(R.id.album_card);
            }
        }
    }

    /**
     * Shows one folder's images in a three-column grid, marking each whose path is in
     * selectionList.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        List<InfoPhotoItem> mSkyPhotoItems;
        private boolean on_attach = true;


        public ImageAdapter(List<InfoPhotoItem> mSkyPhotoItems) {
            this.mSkyPhotoItems = mSkyPhotoItems;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(IDCardImageSelectionActivity.this).inflate(R.layout.item_gallery_image, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null item list is caught here and yields zero rows.
            try {
                return mSkyPhotoItems.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            Glide.with(getApplicationContext()).load(mSkyPhotoItems.get(position).getPath()).into(holder.IvImage);

            // Holders are recycled, so the mark is set in both branches on every bind.
            if (isImageChecked(mSkyPhotoItems.get(position).getPath())) {
                holder.iv_select.setImageResource(R.drawable.ic_info_selected);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_info_unselect);
            }
            // The listener captures the bind-time position; each tap toggles that path, refreshes
            // the count, shows delete-all only while something is selected, and redraws this cell
            // plus the whole selection strip.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addorRemove(mSkyPhotoItems.get(position).getPath());
                    select_count.setText(selectionList.size() + " Selected");
                    if (selectionList.size() == 0) {
                        gallery_delete_all.setVisibility(View.GONE);
                    } else {
                        gallery_delete_all.setVisibility(View.VISIBLE);
                    }
                    ImageAdapter.this.notifyItemChanged(position);
                    selectionAdapter.notifyDataSetChanged();
                }
            });

        }

        /**
         * Linear, case-insensitive scan of selectionList: a cell for /dcim/A.JPG counts as
         * selected if /dcim/a.jpg was stored.
         */
        boolean isImageChecked(String image) {
            for (int i = 0; i < selectionList.size(); i++) {
                if (image.equalsIgnoreCase(selectionList.get(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Toggles a path in selectionList and updates the empty-state views. index is meaningful
         * only when isSelected is true.
         */
        void addorRemove(String uri) {
            // The match ignores letter case and the loop breaks at the first hit.
            int index = 0;
            boolean isSelected = false;
            for (int j = 0; j < selectionList.size(); j++) {
                if (uri.equalsIgnoreCase(selectionList.get(j))) {
                    index = j;
                    isSelected = true;
                    break;
                }
            }
            // When idcardSelect is false nothing below runs, so the tap leaves selectionList and
            // the empty-state views unchanged.
            if (idcardSelect) {
                // At two selections a tap that would add a third image is refused with a toast.
                if (selectionList.size() == 2 && !isSelected) {
                    Toast.makeText(getApplicationContext(), "Id Card Select Max 2 Images", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with [a, b] selected, tapping a removes it and leaves [b]; tapping c
                // then adds it, giving [b, c].
                if (isSelected) {
                    selectionList.remove(index);
                } else {
                    selectionList.add(uri);
                }

                // top_rl shows only while at least one image is selected; the empty message takes
                // its place otherwise.
                if (selectionList.size() == 0) {
                    top_rl.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    top_rl.setVisibility(View.VISIBLE);
                }
            }
        }


        private void setAnimation(View viewToAnimate, int position) {

            if (!on_attach) {
            }
            viewToAnimate.setAlpha(0);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f, 0.5f, 1.0f);
            ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f).start();
            animator.setDuration(500);
            set.play(animator);
            animator.start();
        }

        private void setPopinAnimation(View view, int i_position) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.skypop_in);
            animation.setDuration(500);
            view.startAnimation(animation);
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView IvImage, iv_select;

            public Holder(@NonNull View itemView) {
                super(itemView);
                IvImage = itemView.findViewById(R.id.gallery_image);
                iv_select = itemView.findViewById(R.id.iv_select);
            }
        }

    }

    /**
     * Shows the selected paths as a horizontal strip of thumbnails; tapping one takes it out of
     * the selection.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.Holder> {
        private boolean on_attach = true;

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(IDCardImageSelectionActivity.this).inflate(R.layout.item_gallery_selection, parent, false));
        }

        @Override
        public int getItemCount() {
            // Both branches return the list size, so an empty selection gives zero thumbnails.
            if (selectionList.size() == 0) {
                return 0;
            } else {
                return selectionList.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            // Loads the thumbnail straight from the stored path.
            Glide.with(getApplicationContext()).load(selectionList.get(position)).into(holder.album_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every shown path is in selectionList, so the toggle here removes it.
                    // get(position) uses the bind-time position, and the catch absorbs the
                    // exception if the list has shrunk since that bind.
                    try {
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

        boolean isImageChecked(String image) {
            for (int i = 0; i < selectionList.size(); i++) {
                if (image.equalsIgnoreCase(selectionList.get(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Unlike ImageAdapter.addorRemove, this toggle applies no idcardSelect check and no
         * two-image limit, and it rebinds both the strip and the image grid itself.
         */
        void addorRemove(String uri) {
            int index = 0;
            boolean isSelected = false;
            for (int j = 0; j < selectionList.size(); j++) {
                try {
                    if (uri.equalsIgnoreCase(selectionList.get(j))) {
                        index = j;
                        isSelected = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isSelected) {
                try {
                    selectionList.remove(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    selectionList.add(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rebinding the image grid clears the removed path's check mark there as well.
            notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
        }

        private void setAnimation(View viewToAnimate, int position) {

            if (!on_attach) {
            }
            viewToAnimate.setAlpha(0);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f, 0.5f, 1.0f);
            ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f).start();
            animator.setDuration(500);
            set.play(animator);
            animator.start();
        }

        private void setPopinAnimation(View view, int i_position) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.skypop_in);
            animation.setDuration(500);
            view.startAnimation(animation);
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView album_image;

            public Holder(@NonNull View item_view) {
                super(item_view);
                album_image = item_view.findViewById(R.id.album_image);
            }
        }
    }

    /**
     * Back first returns from an album's image grid to the album grid; only when the album grid is
     * already showing does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (albumRecycle.getVisibility() == View.GONE) {
            albumRecycle.setVisibility(View.VISIBLE);
            imageRecycle.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // Stores the selected images as pages of a new document and opens the editor
    public void createDocument(String selectedFileName) {
        try {
            // The database write and file copies run on a new thread, off the UI thread; an
            // exception outside the per-page copy is printed and the editor is then not opened.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    super.run();

                    try {
                        // The page count is fixed from the list size when the thread starts.
                        int size = selectionList.size();
                        // Both helpers receive epoch seconds from two separate clock reads.
                        String date = Info_Utils.getDateForDbEntry(System.currentTimeMillis() / 1000);
                        String time = Info_Utils.getTimeForDbEntry(System.currentTimeMillis() / 1000);
                        db.open();
                        // The document name is the first path cut at its last dot: /scan/card.jpg
                        // gives /scan/card. A path with no dot makes lastIndexOf return -1,
                        // substring throws, and the outer catch ends the thread before anything is
                        // copied.
                        db.addNewDocumentDetails(selectedFileName.substring(0, selectedFileName.lastIndexOf(".")), size, 0, 0, date, time, selectedFileName, "1");
                        db.close();
                        // Pages go under filesDir plus RecentPath plus the Rec_id folder, the same
                        // id later passed to the editor as editid.
                        String directory_path = getFilesDir().getAbsolutePath() + Info_Constant.RecentPath;
                        File direct = new File(directory_path, Info_Constant.Rec_id + "/");
                        // The folder is created only when missing; if creation fails, each page
                        // copy below fails on its own.
                        if (!direct.exists()) {
                            direct.mkdirs();
                            direct.mkdir();
                        }
                        // Pages are numbered from zero in selection order, so three images become
                        // Page_0.png, Page_1.png and Page_2.png.
                        for (int i = 0; i < size; i++) {
                            try {
                                //copy each selected image into the document folder as a page
                                InputStream in = new FileInputStream(selectionList.get(i));
                                // The bytes are copied unchanged, so the .png name does not
                                // convert the source format.
                                FileOutputStream fos = new FileOutputStream(direct.getAbsolutePath() + "/Page_" + i + ".png");
                                // Streams through a 2048-byte buffer until read returns -1,
                                // writing only the length actually read on each pass.
                                byte[] buffer = new byte[2048];
                                int length;
                                while ((length = in.read(buffer)) != -1) {
                                    fos.write(buffer, 0, length); //Write image using byte
                                }
                                in.close();
                                //Close FileOutput stream
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                // A failed page is logged and skipped; later pages are still
                                // copied and the editor still opens.
                                Log.e("tag", e.getMessage());
                            }
                        }

                        // The editor gets the document folder id and the idcardSelect flag read
                        // again from this activity's intent.
                        startActivity(new Intent(getApplicationContext(),
                                Info_EditDocument.class).putExtra("editid",  Info_Constant.Rec_id).putExtra("idcardSelect",
                                getIntent().getBooleanExtra("idcardSelect",false)));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
