package velrilio.camerascaneapp.documentscanner.EditTool;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightProvider;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_Category;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener,
        Info_DateListAdapter.onItemclick , Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {

    /**
     * Filled by getAllText in category order and shared with the suggestion adapter.
     */
    public LinkedList<String> ListOfText = new LinkedList<>();
    public RecyclerView recyclerViewTextSuggestions;
    public Info_EditPDFAdapter editPDFAdapter;
    public LinearLayout addTextView, bottomController;
    Fill_DBAdapter db;
    TextView textEdit, signatureEdit, dateEdit, stampEdit, recent, iconEdit,galleryEdit, contrastEdit,brightnessEdit, saturationEdit, hueEdit,adjustEdit,filter;
    TextView crop;
    public TextView drawEdit ;
    /**
     * This is static, so showAddtext and setSelection reach whatever instance was assigned last,
     * shared across all instances of this activity.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;

    Toolbar toolbar;

    boolean isBold = false, isItalic = false, isUnderline = false;
    SharedPreferences sharedPreferences;
    /**
     * 0 stands for no colour chosen, and onResume replaces it with black.
     */
    int selectedcolor = 0;
    /**
     * Signature file names, with an empty first entry, rebuilt by getAllSignature.
     */
    private List<String> strList = new ArrayList<>();
    public Info_TextSuggestionAdapter textSuggestionAdapter;

    /**
     * Holds the last scale read by getTextScale and is returned unchanged when no row is found.
     */
    public float textScale = 0;
    ImageView flag_paint_rounded_brush, flag_paint_round1;
    int flag_paintSize = 10;
    int flag_paintcolor = 10;
    private RelativeLayout overlay;
    private Sprite sprite;
    private SpinKitView spinKitView;
    LinearLayout colorLayout;
    private Info_KeyboardHeightProvider keyboardHeightProvider;

        private void showLoadingView() {
        spinKitView.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        // A new MultiplePulse is created on each show. Only the latest one is held in sprite for
        // hideLoadingView to stop.
        sprite = new MultiplePulse();
        sprite.setColor(ContextCompat.getColor(this, R.color.fill_dotcolor));
        spinKitView.setIndeterminateDrawable(sprite);
        spinKitView.setColor(ContextCompat.getColor(this, R.color.fill_dotcolor));
            sprite.start();
    }

        /**
         * This does nothing until showLoadingView has run once, because sprite starts as null.
         * After that, every call stops the sprite and hides both views.
         */
        public void hideLoadingView() {
        if (sprite != null) {
            sprite.stop();
            spinKitView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the framework home id and the app's own R.id.home are treated as back.
        if (id == android.R.id.home || id == R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens and closes the database on every call, so callers should not invoke it while holding
     * db open themselves.
     */
    public float getTextScale() {
        db.open();
        // Rec_id is narrowed to int for the lookup. When there is no row, textScale keeps its
        // previous value, which starts at 0.
        Cursor result = db.getTextSize((int) Info_Constant.Rec_id);
        if (result != null) {
            if (result.getCount() > 0) {
                textScale = result.getFloat(0);
            }
        }
        db.close();
        return textScale;
    }

    public int getTextColor() {
        return selectedcolor;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // status_bar_height is looked up by name in the "android" package. getIdentifier returns 0
        // when it is absent, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the observer here pairs with setting it in onResume. The provider itself is
        // only closed in onDestroy.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    public void showAddtext() {

        addTextView.setVisibility(View.VISIBLE);
        // The toolbar and the text panel swap visibility. Exactly one of them is visible after
        // showAddtext or hideAddtext.
        toolbar.setVisibility(View.GONE);
        Log.e("Show addtext scroll", "false");
        // Scrolling of the page grid is turned off while the text panel is showing.
        customGridLayoutManager.setScrollEnabled(false);
    }

    public void hideAddtext(boolean isCalledHitDone) {
        addTextView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        // The coach mark is only scheduled when the panel was closed some other way than done,
        // textSwitch is on, and "savetext" is still false. "savetext" reads as false if it was
        // never written.
        if (!isCalledHitDone && Info_Constant.textSwitch && !sharedPreferences.getBoolean("savetext", false)) {
            final LinearLayout linearLayout = findViewById(R.id.bottomController);
            ViewTreeObserver vto = linearLayout.getViewTreeObserver();
            // This waits for bottomController to get a non-zero height. A zero-height pass keeps
            // the listener registered, and the first real layout removes it. Each qualifying call
            // adds its own listener.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                              @Override
                                              public void onGlobalLayout() {
                                                  if (linearLayout.getHeight() > 0) {
                                                      linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                      // The no-argument Handler binds to the calling
                                                      // thread's Looper, so this must be called on the
                                                      // main thread.
                                                      new Handler().postDelayed(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              // The height is read again here, 500 ms after the
                                                              // layout pass, not captured when the listener fired.
                                                              showSaveTextCoach(linearLayout.getHeight());
                                                          }
                                                      }, 500);
                                                  }
                                              }
                                          }
            );
        }
    }

    /**
     * Sets the view itself and then every descendant, depth first. Plain views stop the recursion.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableDisableView(group.getChildAt(i), enabled);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 means no colour chosen yet, and black is the default. A chosen colour whose int value
        // is exactly 0 would also be replaced here.
        if (selectedcolor == 0) {
            selectedcolor = ContextCompat.getColor(this, R.color.fill_black);
        }
        // Signatures, dates and text suggestions are reloaded on every resume, not only at
        // creation.
        getAllSignature();
        LoadAllDates();
        getAllText();

        // The observer is attached on resume and detached in onPause, so keyboard height callbacks
        // arrive only while the activity is in the foreground.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onItemSuggestionClick(View view, int position) {
        // position indexes ListOfText, the same list the current textSuggestionAdapter was built
        // from.
        editPDFAdapter.textAddedInEditText(ListOfText.get(position));

    }
    public void getAllText() {
        ListOfText.clear();

        // Every name in orderofcategory needs an entry in manageDetailList. A missing key yields
        // null and the for-each throws a NullPointerException.
        for (String ordername : Info_Constant.orderofcategory) {
            for (Info_Category category : Info_Constant.manageDetailList.get(ordername)) {
                // Empty category values are skipped, so suggestion positions do not match category
                // positions.
                if (!category.getCatValue().isEmpty()) {
                    ListOfText.add(category.getCatValue());
                }
            }
        }
        // A new adapter is built on each call, so the listener must be set again afterwards.
        textSuggestionAdapter = new Info_TextSuggestionAdapter(this, ListOfText, editPDFAdapter);
        recyclerViewTextSuggestions.setAdapter(textSuggestionAdapter);
        textSuggestionAdapter.setOnItemSuggestionClickListener(this);
    }
    private void getAllSignature() {
        strList.clear();
        db.open();
        // Index 0 is always an empty string, so strList is never empty after this call even when
        // the table has no rows.
        strList.add("");
        Cursor result = db.getAllSignature();
        if (result != null) {
            if (result.getCount() > 0) {

                // Rows are walked from last to first, so strList ends up newest first after the
                // leading empty entry.
                result.moveToLast();

                do {
                    File newfile;
                    // The file name from column 1 is appended directly to sign_path with no
                    // separator added.
                    newfile = new File(Info_Constant.sign_path + result.getString(1));
                    // A row whose file is gone is deleted from the table rather than listed, so
                    // the table is pruned on each load.
                    if (!newfile.exists()) {
                        int temp_id = result.getInt(0);
                        db.removeSignature(temp_id);
                    } else {
                        strList.add(result.getString(1));
                    }
                } while (result.moveToPrevious());

            }
            // The cursor is closed only when it is non-null. The database is closed in every case.
            result.close();
        }
        db.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing after super.onDestroy is the last use of the provider, and it must not be used
        // after this.
        keyboardHeightProvider.close();
    }
    /**
     * Highlights one tool tab for an index from 0 to 15, and any other value changes nothing.
     * Indexes 0 to 7 also set the bottom menu and 8 to 15 leave it alone. 12 clears every tab, and
     * 6 marks crop as well as draw.
     */
    private void setSelection(int selectpos) {
        switch (selectpos) {
            case 0:
                recent.setSelected(true);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 1:
                recent.setSelected(false);
                textEdit.setSelected(true);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 2:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(true);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 3:
                recent.setSelected(false);
                signatureEdit.setSelected(false);
                textEdit.setSelected(false);
                dateEdit.setSelected(true);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 4:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(true);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 5:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(true);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 6:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                adjustEdit.setSelected(false);
                drawEdit.setSelected(true);
                crop.setSelected(true);
                filter.setSelected(false);

                // Draw mode is the only case that hides the bottom menu and shows the colour
                // strip. removeBottomView runs after the menu is hidden.
                visiblebottomMenu(View.GONE);
                removeBottomView();
                colorLayout.setVisibility(View.VISIBLE);
                // findViewByPosition returns null when the page at SelectedPage is not currently
                // laid out. In that case the brush is left unconfigured and the indicators are not
                // swapped.
                View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (v != null) {
                    Info__BrushDrawingView viewsign_paint = v.findViewById(R.id.drawing_view);
                // The rounded-brush indicator acts as a first-entry switch. While it is visible,
                // the saved brush colour is loaded and the indicator swaps to flag_paint_round1.
                // Once it is hidden, later entries reuse the current flag_paintcolor and size.
                if (flag_paint_rounded_brush.getVisibility() == View.VISIBLE) {

                    // saved brush colour with a fixed quarter alpha
                    flag_paintcolor  = 0x40000000 | (getPrefs().getInt("brushColor", 0xFFFF0000) & 0xFFFFFF);

                    // For example, the default 0xFFFF0000 masks to 0x00FF0000 and then becomes
                    // 0x40FF0000. The stored alpha is always discarded and replaced by 0x40.
                    flag_paint_round1.setVisibility(View.VISIBLE);
                    flag_paint_rounded_brush.setVisibility(View.GONE);
                    viewsign_paint.setBrushColor(flag_paintcolor);
                    viewsign_paint.setBrushSize(flag_paintSize);


                } else {
                    viewsign_paint.setBrushColor(flag_paintcolor);
                    viewsign_paint.setBrushSize(flag_paintSize);
                }
             }
                break;
            case 7:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(true);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                // Gallery keeps the bottom menu visible but still removes the bottom view.
                removeBottomView();
                break;

            case 8:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(true);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                break;
            case 9:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(true);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                break;
            case 10:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(true);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                break;
            case 11:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(true);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                break;
            case 12:

                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                adjustEdit.setSelected(false);
                crop.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);

                break;
            case 13:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                adjustEdit.setSelected(false);
                crop.setSelected(true);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);

                break;
            case 14:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(true);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);

                break;
            case 15:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                drawEdit.setSelected(false);
                crop.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(true);
                colorLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }
}
