/*
 * Lets the user pick an image from the device's photo folders and hands it back to the calling
 * activity. Info_MediaLoader fills photoResult through a callback; AlbumAdapter shows one cell per
 * folder and ImageAdapter shows the items of the folder at album_position, with only one of the
 * two grids visible at a time. Tapping an image either returns its path directly or, when the
 * isSignature extra is set, runs AutomaticPixelClearingTask to make pixels close to one sampled
 * colour transparent, saves the result as a PNG and returns that file's path. Both adapters read
 * the shared photoResult and album_position fields.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.RecyclerViewMargin;
import velrilio.camerascaneapp.documentscanner.MediaLoader.Info_MediaLoader;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoFolder;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoItem;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoResult;
import velrilio.camerascaneapp.documentscanner.MediaLoader.callback.InfoOnPhotoLoaderCallBack;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class Info_GalleryActivity extends AppCompatActivity {
    public RecyclerView albumRecycle;
    public RecyclerView imageRecycle;
    /**
     * Null until the loader callback runs; both adapters report zero items while it is null.
     */
    InfoPhotoResult photoResult;
    ImageAdapter imageAdapter;
    AlbumAdapter albumAdapter;
    /**
     * Read from the launch intent; decides between returning the picked image's path and returning
     * a background-cleared PNG.
     */
    boolean isSignature = false;

    /**
     * Index into photoResult's folder list of the album whose images ImageAdapter shows; it starts
     * at the first folder.
     */
    int album_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info__activity_gallery);
        isSignature = getIntent().getBooleanExtra("isSignature", false);
        albumRecycle = findViewById(R.id.album_recycler);
        imageRecycle = findViewById(R.id.image_recycler);
        albumAdapter = new AlbumAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        albumRecycle.setLayoutManager(gridLayoutManager);
        albumRecycle.addItemDecoration(new RecyclerViewMargin(10));
        albumRecycle.setAdapter(albumAdapter);
        imageAdapter = new ImageAdapter();
        GridLayoutManager imageLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        imageRecycle.setLayoutManager(imageLayoutManager);
        imageRecycle.setAdapter(imageAdapter);
        imageRecycle.addItemDecoration(new RecyclerViewMargin(10));
        GoogleAds.admobBanner(this,(LinearLayout) findViewById(R.id.google_banner));
        // The album grid starts visible and the image grid hidden; onBackPressed reads this
        // visibility to decide whether to step back to the albums or leave.
        albumRecycle.setVisibility(View.VISIBLE);
        imageRecycle.setVisibility(View.GONE);

        findViewById(R.id.img_select_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Info_GalleryActivity.this.onBackPressed();
            }
        });
        try {
            // Resetting to null keeps both grids empty until the loader answers.
            photoResult = null;
            Info_MediaLoader.getLoader().loadPhotos(this, new InfoOnPhotoLoaderCallBack() {
                @Override
                public void onResult(InfoPhotoResult result) {
                    photoResult = result;
                    // The album grid is refreshed at once, while the image grid refresh is posted
                    // 500 ms later on a Handler created inside the callback.
                    albumAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the image grid is showing, back returns to the album grid instead of closing the
        // activity; only from the album grid does the default back handling run.
        if (albumRecycle.getVisibility() == View.GONE) {
            albumRecycle.setVisibility(View.VISIBLE);
            imageRecycle.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Grid of the images in the folder selected by album_position.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(Info_GalleryActivity.this).inflate(R.layout.info_item_gallery_image, parent, false));
        }

        /**
         * Returns zero when no result has arrived, when there are no folders, or when the lookup
         * throws, for example if album_position is past the end of the folder list.
         */
        public int getItemCount() {
            if (photoResult == null) {
                return 0;
            }
            try {
                if (photoResult.getFolders().size() == 0) {
                    return 0;
                }
                return photoResult.getFolders().get(album_position).getItems().size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public void onBindViewHolder(final Holder holder, int position) {
            // The path is looked up in the current album on every bind, so changing album_position
            // and notifying this adapter is enough to switch folders.
            final String filepath = photoResult.getFolders().get(album_position).getItems().get(position).getPath();
            Glide.with(Info_GalleryActivity.this.getApplicationContext()).load(filepath).into(holder.ivImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In signature mode the file is decoded to a bitmap and cleared in the
                    // background, and the activity finishes from onPostExecute; otherwise the path
                    // is put on the launch intent under ImageSticker and the activity finishes at
                    // once.
                    if (isSignature) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                        // The two arguments are the x and y of the sample pixel, column 0 and row
                        // 1.
                        new AutomaticPixelClearingTask(bitmap).execute(0, 1);
                    } else {
                        Info_GalleryActivity.this.setResult(RESULT_OK, Info_GalleryActivity.this.getIntent().putExtra("ImageSticker", filepath));
                        Info_GalleryActivity.this.finish();
                    }
                }
            });
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView ivImage;

            public Holder(View itemView) {
                super(itemView);
                this.ivImage = itemView.findViewById(R.id.gallery_image);

                // The selection marker in the image item layout is hidden for every image cell.
                itemView.findViewById(R.id.iv_select).setVisibility(View.GONE);
            }
        }
    }

    /**
     * One cell per photo folder showing its name, item count, first image as cover and a marker on
     * the selected folder.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {


        public AlbumAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumAdapter.Holder(LayoutInflater.from(Info_GalleryActivity.this).inflate(R.layout.info_item_gallery_album1, parent, false));
        }

        /**
         * Any exception, including photoResult still being null, yields zero cells.
         */
        public int getItemCount() {
            try {
                return photoResult.getFolders().size();
            } catch (Exception e) {
                return 0;
            }
        }

        public void onBindViewHolder(final AlbumAdapter.Holder holder, final int position) {

            // A null folder entry gets the placeholder text Images in both the name and the count
            // view.
            if (photoResult.getFolders().get(position) != null) {
                holder.album_name.setText(photoResult.getFolders().get(position).getName());
                holder.album_count.setText(""+photoResult.getFolders().get(position).getItems().size());
            } else {
                holder.album_name.setText("Images");
                holder.album_count.setText("Images");
            }

            // The marker is set on every bind from album_position in both branches, so a recycled
            // holder cannot keep an old selection.
            if (album_position == position) {
                holder.iv_select.setImageResource(R.drawable.ic_info_selected);
                holder.iv_select1.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_info_unselect);
                holder.iv_select1.setVisibility(View.GONE);
            }
            holder.album_name.setSelected(true);
            // The folder's first item serves as its cover image.
            Glide.with(Info_GalleryActivity.this.getApplicationContext()).load(photoResult.getFolders().get(position).getItems().get(0).getPath()).into(holder.album_image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap switches to the image grid, but the adapters are notified only when
                    // a different folder is chosen. Example: with album 0 selected, tapping the
                    // cell at position 2 redraws rows 0 and 2 and reloads the image grid with
                    // folder 2's items; tapping row 0 again just shows the grid.
                    albumRecycle.setVisibility(View.GONE);
                    imageRecycle.setVisibility(View.VISIBLE);
                    if (album_position != holder.getAdapterPosition()) {
                        notifyItemChanged(album_position);
                        album_position = position;
                        notifyItemChanged(album_position);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        public class Holder extends RecyclerView.ViewHolder {

            TextView album_name;
            TextView album_count;
            ImageView album_image, iv_select, iv_select1;
            CardView album_card;

            public Holder(View view) {
                super(view);
                album_name = view.findViewById(R.id.album_name);
                album_count = view.findViewById(R.id.album_count);
                album_image = view.findViewById(R.id.album_image);
                iv_select = view.findViewById(R.id.iv_select);
                iv_select1 = view.findViewById(R.id.iv_select1);
                album_card = view.findViewById(R.id.album_card);
            }
        }
    }


    /**
     * Turns transparent every pixel whose four ARGB channels all lie close to those of one sampled
     * pixel, working off the main thread, then writes the result to a timestamped PNG and returns
     * its path.
     */
    private class AutomaticPixelClearingTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Each channel must differ from the target by less than this with strict comparisons, so a
         * difference of 19 passes and a difference of 20 does not.
         */
        private final float COLOR_TOLERANCE = 20;
        Bitmap imageBitmap;


        public AutomaticPixelClearingTask(Bitmap imageBitmap) {
            this.imageBitmap = imageBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // Pixels close in colour to the one at the given point become transparent
            int targetColor = imageBitmap.getPixel(params[0], params[1]);
            final int width = imageBitmap.getWidth();
            final int height = imageBitmap.getHeight();
            // getPixels fills the array row by row, so the pixel at column j and row i sits at
            // index i*width+j; in a 100-pixel-wide image, row 2 column 5 is at index 205.
            int[] pixels = new int[width * height];
            imageBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int targetAlpha = Color.alpha(targetColor);
            int targetRed = Color.red(targetColor);
            int targetGreen = Color.green(targetColor);
            int targetBlue = Color.blue(targetColor);


            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int currentPixel = pixels[(i * width) + j];
                    int currentAlpha = Color.alpha(currentPixel);
                    int currentRed = Color.red(currentPixel);
                    int currentGreen = Color.green(currentPixel);
                    int currentBlue = Color.blue(currentPixel);

                    // All four channel tests must pass. Example: with target red 200, current red
                    // 181 gives 180 < 181 < 220 and passes, while current red 180 fails.
                    if (targetAlpha - COLOR_TOLERANCE < currentAlpha && currentAlpha < targetAlpha + COLOR_TOLERANCE) {
                        if (targetRed - COLOR_TOLERANCE < currentRed && currentRed < targetRed + COLOR_TOLERANCE) {
                            if (targetGreen - COLOR_TOLERANCE < currentGreen && currentGreen < targetGreen + COLOR_TOLERANCE) {
                                if (targetBlue - COLOR_TOLERANCE < currentBlue && currentBlue < targetBlue + COLOR_TOLERANCE) {
                                    pixels[(i * width) + j] = Color.TRANSPARENT;
                                }
                            }
                        }
                    }

                }
            }

            // The edited pixels go into a new ARGB_8888 bitmap, which keeps an alpha channel for
            // the cleared pixels; the source bitmap is only read.
            Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            outBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return outBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap outBitmap) {
            super.onPostExecute(outBitmap);
            FileOutputStream out = null;
            // The name is the current time in milliseconds followed by _tempfile.png.
            String filename = new Date().getTime() + "_tempfile.png";
            File file = new File(Info_Constant.ExteraTempsPath);
            // mkdirs also creates any missing parent folders of the temp path.
            if (!file.exists()) {
                file.mkdirs();
                file.mkdir();
            }

            File pngFile = new File(file, filename);

            try {
                out = new FileOutputStream(pngFile);
                outBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The path is returned under filePath even if writing the PNG threw.
            Info_GalleryActivity.this.setResult(RESULT_OK, Info_GalleryActivity.this.getIntent().putExtra("filePath", pngFile.getAbsolutePath()));
            Info_GalleryActivity.this.finish();
        }
    }
}
