package velrilio.camerascaneapp.documentscanner.EditTool;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.ThumbnailAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.utils.SpacesItemDecoration;
import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for one page of a document. It implements the listeners for its own lists,
 * adapters and keyboard observer. The page being edited is identified by Info_Constant.Rec_id and
 * Info_Constant.SelectedPage.
 */
public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick,
        Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {
    ArrayList<Integer> integers_colors = new ArrayList<>();
    ArrayList<String> strings_fonts = new ArrayList<>();
    /**
     * This is static so CapturePageBitmap and onFilterSelected can look up page views by adapter
     * position. It holds whichever grid layout manager was assigned last.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;

        /**
         * Replaces the list on every call rather than appending, so repeated calls always leave
         * the same 31 entries. Files 1 to 8 appear as both .ttf and .otf, and files 9 to 23 appear
         * only as .ttf. List order is the index order, so inserting a name shifts every later
         * position.
         */
        public void initFonts() {
        this.strings_fonts = new ArrayList<>();
        strings_fonts.add("font_file_1.ttf");
        strings_fonts.add("font_file_1.otf");
        strings_fonts.add("font_file_2.ttf");
        strings_fonts.add("font_file_2.otf");
        strings_fonts.add("font_file_3.ttf");
        strings_fonts.add("font_file_3.otf");
        strings_fonts.add("font_file_4.ttf");
        strings_fonts.add("font_file_4.otf");
        strings_fonts.add("font_file_5.ttf");
        strings_fonts.add("font_file_5.otf");
        strings_fonts.add("font_file_6.ttf");
        strings_fonts.add("font_file_6.otf");
        strings_fonts.add("font_file_7.ttf");
        strings_fonts.add("font_file_7.otf");
        strings_fonts.add("font_file_8.ttf");
        strings_fonts.add("font_file_8.otf");
        strings_fonts.add("font_file_9.ttf");
        strings_fonts.add("font_file_10.ttf");
        strings_fonts.add("font_file_11.ttf");
        strings_fonts.add("font_file_12.ttf");
        strings_fonts.add("font_file_13.ttf");
        strings_fonts.add("font_file_14.ttf");
        strings_fonts.add("font_file_15.ttf");
        strings_fonts.add("font_file_16.ttf");
        strings_fonts.add("font_file_17.ttf");
        strings_fonts.add("font_file_18.ttf");
        strings_fonts.add("font_file_19.ttf");
        strings_fonts.add("font_file_20.ttf");
        strings_fonts.add("font_file_21.ttf");
        strings_fonts.add("font_file_22.ttf");
        strings_fonts.add("font_file_23.ttf");
    }

        /**
         * Fills the palette only when it is null or empty, so calling this again never adds
         * duplicates. The entries are color resource IDs, not ARGB values, and must be resolved
         * through the resources before use.
         */
        public void initColors () {
        if (this.integers_colors == null || this.integers_colors.size() == 0) {
            ArrayList<Integer> arrayList = new ArrayList<>();
            this.integers_colors = arrayList;
            arrayList.add(Integer.valueOf(R.color.white));
            this.integers_colors.add(Integer.valueOf(R.color.white));
            this.integers_colors.add(Integer.valueOf(R.color.black));
            this.integers_colors.add(Integer.valueOf(R.color.red_300));
            this.integers_colors.add(Integer.valueOf(R.color.red_400));
            this.integers_colors.add(Integer.valueOf(R.color.red_500));
            this.integers_colors.add(Integer.valueOf(R.color.red_600));
            this.integers_colors.add(Integer.valueOf(R.color.red_700));
            this.integers_colors.add(Integer.valueOf(R.color.red_800));
            this.integers_colors.add(Integer.valueOf(R.color.red_900));
            this.integers_colors.add(Integer.valueOf(R.color.red_A400));
            this.integers_colors.add(Integer.valueOf(R.color.red_A700));
            this.integers_colors.add(Integer.valueOf(R.color.pink_300));
            this.integers_colors.add(Integer.valueOf(R.color.pink_400));
            this.integers_colors.add(Integer.valueOf(R.color.pink_500));
            this.integers_colors.add(Integer.valueOf(R.color.pink_600));
            this.integers_colors.add(Integer.valueOf(R.color.pink_700));
            this.integers_colors.add(Integer.valueOf(R.color.pink_800));
            this.integers_colors.add(Integer.valueOf(R.color.pink_900));
            this.integers_colors.add(Integer.valueOf(R.color.pink_A400));
            this.integers_colors.add(Integer.valueOf(R.color.pink_A700));
            this.integers_colors.add(Integer.valueOf(R.color.purple_300));
            this.integers_colors.add(Integer.valueOf(R.color.purple_400));
            this.integers_colors.add(Integer.valueOf(R.color.purple_500));
            this.integers_colors.add(Integer.valueOf(R.color.purple_600));
            this.integers_colors.add(Integer.valueOf(R.color.purple_700));
            this.integers_colors.add(Integer.valueOf(R.color.purple_800));
            this.integers_colors.add(Integer.valueOf(R.color.purple_900));
            this.integers_colors.add(Integer.valueOf(R.color.purple_A400));
            this.integers_colors.add(Integer.valueOf(R.color.purple_A700));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_300));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_400));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_500));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_600));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_700));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_800));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_900));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_A400));
            this.integers_colors.add(Integer.valueOf(R.color.deep_purple_A700));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_300));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_400));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_500));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_600));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_700));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_800));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_900));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_A400));
            this.integers_colors.add(Integer.valueOf(R.color.indigo_A700));
            this.integers_colors.add(Integer.valueOf(R.color.blue_300));
            this.integers_colors.add(Integer.valueOf(R.color.blue_400));
            this.integers_colors.add(Integer.valueOf(R.color.blue_500));
            this.integers_colors.add(Integer.valueOf(R.color.blue_600));
            this.integers_colors.add(Integer.valueOf(R.color.blue_700));
            this.integers_colors.add(Integer.valueOf(R.color.blue_800));
            this.integers_colors.add(Integer.valueOf(R.color.blue_900));
            this.integers_colors.add(Integer.valueOf(R.color.blue_A400));
            this.integers_colors.add(Integer.valueOf(R.color.blue_A700));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_300));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_400));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_500));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_600));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_700));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_800));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_900));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_A400));
            this.integers_colors.add(Integer.valueOf(R.color.light_blue_A700));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_300));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_400));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_500));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_600));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_700));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_800));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_900));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_A400));
            this.integers_colors.add(Integer.valueOf(R.color.cyan_A700));
            this.integers_colors.add(Integer.valueOf(R.color.teal_300));
            this.integers_colors.add(Integer.valueOf(R.color.teal_400));
            this.integers_colors.add(Integer.valueOf(R.color.teal_500));
            this.integers_colors.add(Integer.valueOf(R.color.teal_600));
            this.integers_colors.add(Integer.valueOf(R.color.teal_700));
            this.integers_colors.add(Integer.valueOf(R.color.teal_800));
            this.integers_colors.add(Integer.valueOf(R.color.teal_900));
            this.integers_colors.add(Integer.valueOf(R.color.teal_A400));
            this.integers_colors.add(Integer.valueOf(R.color.teal_A700));
            this.integers_colors.add(Integer.valueOf(R.color.green_300));
            this.integers_colors.add(Integer.valueOf(R.color.green_400));
            this.integers_colors.add(Integer.valueOf(R.color.green_500));
            this.integers_colors.add(Integer.valueOf(R.color.green_600));
            this.integers_colors.add(Integer.valueOf(R.color.green_700));
            this.integers_colors.add(Integer.valueOf(R.color.green_800));
            this.integers_colors.add(Integer.valueOf(R.color.green_900));
            this.integers_colors.add(Integer.valueOf(R.color.green_A400));
            this.integers_colors.add(Integer.valueOf(R.color.green_A700));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_300));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_400));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_500));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_600));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_700));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_800));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_900));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_A400));
            this.integers_colors.add(Integer.valueOf(R.color.light_green_A700));
            this.integers_colors.add(Integer.valueOf(R.color.lime_300));
            this.integers_colors.add(Integer.valueOf(R.color.lime_400));
            this.integers_colors.add(Integer.valueOf(R.color.lime_500));
            this.integers_colors.add(Integer.valueOf(R.color.lime_600));
            this.integers_colors.add(Integer.valueOf(R.color.lime_700));
            this.integers_colors.add(Integer.valueOf(R.color.lime_800));
            this.integers_colors.add(Integer.valueOf(R.color.lime_900));
            this.integers_colors.add(Integer.valueOf(R.color.lime_A400));
            this.integers_colors.add(Integer.valueOf(R.color.lime_A700));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_300));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_400));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_500));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_600));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_700));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_800));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_900));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_A400));
            this.integers_colors.add(Integer.valueOf(R.color.yellow_A700));
            this.integers_colors.add(Integer.valueOf(R.color.amber_300));
            this.integers_colors.add(Integer.valueOf(R.color.amber_400));
            this.integers_colors.add(Integer.valueOf(R.color.amber_500));
            this.integers_colors.add(Integer.valueOf(R.color.amber_600));
            this.integers_colors.add(Integer.valueOf(R.color.amber_700));
            this.integers_colors.add(Integer.valueOf(R.color.amber_800));
            this.integers_colors.add(Integer.valueOf(R.color.amber_900));
            this.integers_colors.add(Integer.valueOf(R.color.amber_A400));
            this.integers_colors.add(Integer.valueOf(R.color.amber_A700));
            this.integers_colors.add(Integer.valueOf(R.color.orange_300));
            this.integers_colors.add(Integer.valueOf(R.color.orange_400));
            this.integers_colors.add(Integer.valueOf(R.color.orange_500));
            this.integers_colors.add(Integer.valueOf(R.color.orange_600));
            this.integers_colors.add(Integer.valueOf(R.color.orange_700));
            this.integers_colors.add(Integer.valueOf(R.color.orange_800));
            this.integers_colors.add(Integer.valueOf(R.color.orange_900));
            this.integers_colors.add(Integer.valueOf(R.color.orange_A400));
            this.integers_colors.add(Integer.valueOf(R.color.orange_A700));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_300));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_400));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_500));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_600));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_700));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_800));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_900));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_A400));
            this.integers_colors.add(Integer.valueOf(R.color.deep_orange_A700));
            this.integers_colors.add(Integer.valueOf(R.color.brown_300));
            this.integers_colors.add(Integer.valueOf(R.color.brown_400));
            this.integers_colors.add(Integer.valueOf(R.color.brown_500));
            this.integers_colors.add(Integer.valueOf(R.color.brown_600));
            this.integers_colors.add(Integer.valueOf(R.color.brown_700));
            this.integers_colors.add(Integer.valueOf(R.color.brown_800));
            this.integers_colors.add(Integer.valueOf(R.color.brown_900));
            this.integers_colors.add(Integer.valueOf(R.color.grey_500));
            this.integers_colors.add(Integer.valueOf(R.color.grey_600));
            this.integers_colors.add(Integer.valueOf(R.color.grey_700));
            this.integers_colors.add(Integer.valueOf(R.color.grey_800));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_300));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_400));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_500));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_600));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_700));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_800));
            this.integers_colors.add(Integer.valueOf(R.color.blue_grey_900));
        }

        }

    TextView filter;
    ThumbnailAdapter adapter;
    RecyclerView recycler_view;
    List<ThumbnailItem> thumbnailItems;
    Bitmap finalBmp, filteredBmp, originalBmp;

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every caller gets the same named preference file.
     */
    public SharedPreferences getPrefs() {
        return getSharedPreferences("velrilio.camerascaneapp.documentscanner", 0);
    }

    /**
     * Builds the filter strip and loads the current page as the source bitmap. An exported JPEG is
     * used if one exists; otherwise the recent PNG is used. For example, with Rec_id 5 and
     * SelectedPage 2, the first file tried is ExportPath/5/Page_2.jpg.
     */
    public void loadFilter() {
        View customLayout = getLayoutInflater().inflate(R.layout.filter_bottom_view, (ViewGroup) null);
        recycler_view = customLayout.findViewById(R.id.recycler_view);
        thumbnailItems = new ArrayList<>();
        adapter = new ThumbnailAdapter(thumbnailItems, Info_EditDocument.this, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(Info_EditDocument.this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Zero dp converts to zero pixels on any density, so this decoration adds no gap between
        // thumbnails.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        recycler_view.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // The adapter is attached while the list is still empty. displayThumbnail fills it later
        // from a worker thread.
        recycler_view.setAdapter(adapter);

        File file = new File(Info_Constant.ExportPath, Info_Constant.Rec_id + "/"
                + "" + "Page_" + Info_Constant.SelectedPage + ".jpg");
        try {
            if (file.exists()) {
                // Each decodeFile call returns its own bitmap. The filtered and original images
                // therefore never share pixels, and originalBmp stays untouched as the base for
                // every filter.
                filteredBmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                originalBmp = BitmapFactory.decodeFile(file.getAbsolutePath());

                displayThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()));

                Log.e("Tag", "ExportPath  " + file.getAbsolutePath());
            } else {
                // This is the fallback when no exported JPEG exists. Note that this path is rooted
                // at MyApp.ROOT and uses a .png extension. If this file is missing too, decodeFile
                // yields null rather than throwing.
                final File recentfile = new File(MyApp.ROOT + "/" + Info_Constant.RecentPath, Info_Constant.Rec_id + "/"
                        + "" + "Page_" + Info_Constant.SelectedPage + ".png");

                filteredBmp = BitmapFactory.decodeFile(recentfile.getAbsolutePath());
                originalBmp = BitmapFactory.decodeFile(recentfile.getAbsolutePath());

                displayThumbnail(BitmapFactory.decodeFile(recentfile.getAbsolutePath()));
                Log.e("Tag", "RecentPath  " + recentfile.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e("Tag", "Exception  " + e.getMessage());
        }

        // Added after the source bitmaps are set, even if loading failed, because exceptions above
        // are only logged.
        addBottomView(customLayout);
    }

    /**
     * Applies the chosen filter to a fresh copy of the original. Filters therefore replace each
     * other instead of stacking on earlier results.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        // A mutable ARGB_8888 copy is needed because processFilter writes into the bitmap it is
        // given.
        filteredBmp = originalBmp.copy(Bitmap.Config.ARGB_8888, true);
        filter.processFilter(filteredBmp);

        // Returns null when the selected page is not currently laid out. In that case only
        // filteredBmp changes and the on-screen image stays as it was.
        View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
        if (v != null) {
            ((ImageView) v.findViewById(R.id.imgDisplay)).setImageBitmap(filter.processFilter(filteredBmp));
        }
        Log.e("Tag", "bitmap " + finalBmp);
    }

    /**
     * Builds one thumbnail per filter on a new thread so decoding and filtering do not run on the
     * UI thread.
     */
    private void displayThumbnail(final Bitmap bmp) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                try {
                    // Thumbnails are requested at 100 by 100, so each filter preview works on a
                    // small image instead of the full page.
                    Bitmap smallerBitmap = getResizedBitmap(bmp, 100, 100);
                    if (smallerBitmap == null) {
                        return;
                    }

                    // ThumbnailsManager keeps a static list across calls. Clearing both lists
                    // first stops thumbnails from earlier pages from piling up.
                    ThumbnailsManager.clearThumbs();
                    thumbnailItems.clear();
                    // The unfiltered entry is added first, so position 0 in the strip always means
                    // "Normal". It has no Filter set.
                    ThumbnailItem noFilterThumb = new ThumbnailItem();
                    noFilterThumb.image = smallerBitmap;
                    noFilterThumb.filterName = "Normal";
                    ThumbnailsManager.addThumb(noFilterThumb);
                    List<Filter> filters = FilterPack.getFilterPack(Info_EditDocument.this);

                    // Every thumbnail shares the same small source bitmap. Only the filter and
                    // name differ per item.
                    for (Filter filter : filters) {
                        ThumbnailItem item = new ThumbnailItem();
                        item.image = smallerBitmap;
                        item.filter = filter;
                        item.filterName = filter.getName();
                        ThumbnailsManager.addThumb(item);
                    }

                    // processThumbs renders each queued thumb with its filter. Its results become
                    // the adapter's data in the order they were added.
                    thumbnailItems.addAll(ThumbnailsManager.processThumbs(Info_EditDocument.this));

                    // The adapter must be notified on the UI thread. Calling notifyDataSetChanged
                    // from the worker thread would touch views off the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                } catch (Exception e) {
                    // Any failure leaves the strip empty or partly filled. Nothing is reported
                    // beyond the log.
                    Log.e("Tag", "Exception   " + e.getMessage());
                }

            }
        };
        new Thread(r).start();
    }

    /**
     * Renders one page view into a JPEG at ExportPath/rec_id/Page_pageNumber.jpg. This is the same
     * path loadFilter checks first, so once a capture succeeds, later loads use the edited page
     * instead of the recent PNG.
     */
    public class CapturePageBitmap extends AsyncTask<Void, Void, Void> {
        int pageNumber, rec_id;

        /**
         * pageNumber is both the adapter position used for the view lookup and the number in the
         * output file name. The two must match the page actually shown.
         */
        CapturePageBitmap(int pageNumber, int rec_id) {
            this.pageNumber = pageNumber;
            this.rec_id = rec_id;
            Log.e("EditedPage", "index:" + pageNumber);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Nothing is written when no layout manager is set or the page view is detached, for
            // example after scrolling off screen. Any existing file is then kept.
            if (customGridLayoutManager == null || customGridLayoutManager.findViewByPosition(pageNumber) == null) {
                Log.e("Recycler_View", "Null");
            } else {
                Log.e("Recycler_View", "True");
                Bitmap bitmap = getBitmapFromView(customGridLayoutManager.findViewByPosition(this.pageNumber));
                // A null snapshot also leaves any existing export unchanged.
                if (bitmap == null) {
                    return null;
                }
                File dir = new File(Info_Constant.ExportPath, this.rec_id + "/");
                if (!dir.exists()) {
                    // mkdirs creates any missing parent folders as well as the record folder
                    // itself.
                    dir.mkdirs();
                    dir.mkdir();
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(Info_Constant.ExportPath,
                            this.rec_id + "/Page_" + this.pageNumber + ".jpg"));

                    // Quality 100 keeps the most detail JPEG allows. JPEG has no alpha channel, so
                    // transparent areas do not survive.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}
