/*
 * Runs the document editing screen. The pages of one stored record are shown in a horizontal
 * pager, and the bottom tool bar opens sheets or dialogs that place text, dates, signatures,
 * gallery images, stamps and icons on the visible page, draw with a brush, tune brightness,
 * contrast, saturation and hue, crop a page or apply photo filters. The record id arrives in the
 * launching intent and is kept in the static Info_Constant.Rec_id, which every database query and
 * file path here reads. A tool click marks one label through setSelection, setBold and
 * loadImageTint and then opens its sheet with addBottomView, and a second click on the same tool
 * closes it through removeSelection and removeBottomView. When the pager leaves a page,
 * CapturePageBitmap flattens that page into a JPEG, and the top right button starts the export
 * thread. Text style, brush colour, icon and stamp tint and the last ten placed annotations are
 * kept in shared preferences.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.zomato.photofilters.utils.ThumbnailItem;
import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightProvider;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_IconListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_RecentAnnotationListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_SignatureListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_StampListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.ThumbnailAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CommonFunction;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomRecyclerView;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_PDFAnnotation;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_RecentAnnotationModel;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_RVPageScrollState;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_RVPagerSnapHelperListenable;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_RVPagerStateListener;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_VisiblePageState;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.MenuItem;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_Category;
import java.io.File;
import android.content.Intent;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;
import velrilio.camerascaneapp.documentscanner.EditTool.Stickerview.Info_StickerView;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_ZoomView;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.ColorFilterGenerator;
import velrilio.camerascaneapp.documentscanner.Helper.EditBackDialog;
import java.lang.reflect.Type;
import android.view.MotionEvent;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_ColorListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_FontListAdapter;
import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import com.google.gson.Gson;
import java.io.FileOutputStream;
import java.io.IOException;
import android.os.AsyncTask;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailsManager;
import velrilio.camerascaneapp.documentscanner.EditTool.utils.SpacesItemDecoration;
import velrilio.camerascaneapp.documentscanner.MyApp;
import java.io.FileNotFoundException;


/*
 * Document editor screen: view references, adapters, layouts, shared state
 * and editing settings.
 */
public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {
    /**
     * Request code for the crop screen. onActivityResult matches it to drop the page's old capture
     * and reload the cropped page.
     */
    public static final int CAMERA_REQUEST_CODE = 341;
    /**
     * Static, so the nested capture task and many click handlers can look up page views by
     * position through it. onCreate replaces it each time the screen is created, so it always
     * refers to the latest instance's pager.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    /**
     * Horizontal pager that shows one view per page. It is static like customGridLayoutManager,
     * and onCreate reassigns it.
     */
    public static Info_CustomRecyclerView pdfrecyclverview;
    /**
     * The current calendar time formatted once per saved or built-in pattern. LoadAllDates fills
     * it, and the date sheet shows it, so a list position maps straight to an entry here.
     */
    LinkedList<String> ListOfDates = new LinkedList<>();
    /**
     * Non-empty category values gathered by getAllText. They feed the suggestion strip, and
     * clicklistner reads them by position.
     */
    public LinkedList<String> ListOfText = new LinkedList<>();
    /**
     * Toolbar height in pixels, resolved from the theme's actionBarSize attribute. It stays 0 when
     * the theme has no such attribute.
     */
    public int actionBarHeight = 0;
    public int deviceHeight;
    /**
     * Database row for Info_Constant.Rec_id. Its isOwner, type, status and receiverEmail fields
     * decide renaming, the top right button text and whether export runs.
     */
    public Info_DocumentDetail documentDetail;
    /**
     * Annotation lists keyed by page index. The map is created empty here and handed to the page
     * adapter, which fills it.
     */
    HashMap<Integer, ArrayList<Info_PDFAnnotation>> annotationHashMap = new HashMap<>();
    /**
     * Height of the bottom controller, taken once after its first layout with a non-zero height.
     */
    int bottomSheetHeight = 0;
    /**
     * Index of the page now shown. editedPage_OLD holds the page shown before it, which
     * onPageSelected captures, and the crop tool works on editedPage.
     */
    int editedPage = 0;
    int editedPage_OLD = 0;
    /**
     * File name shown in the title. onCreate replaces it from the database, and the rename dialog
     * replaces it with the trimmed new name.
     */
    String header = "Sample - Try It!";
    /**
     * Twelve icon drawables. icondialog passes the picked index to the page adapter and stores the
     * drawable id in the recent entry.
     */
    public int[] iconsArray = {
            R.drawable.info_icon0, R.drawable.info_icon1, R.drawable.info_icon2, R.drawable.info_icon3,
            R.drawable.info_icon4, R.drawable.info_icon5, R.drawable.info_icon6, R.drawable.info_icon7,
            R.drawable.info_icon8, R.drawable.info_icon9, R.drawable.info_icon10, R.drawable.info_icon11
    };
    /**
     * Bold flag for text and dates, seeded from the stored style JSON in onCreate and toggled in
     * the date sheet. Placed text and dates copy it together with isItalic and isUnderline.
     */
    boolean isBold = false;
    /**
     * While true, a keyboard close does not send save or cancel to the page adapter. A keyboard
     * opening sets it back to false.
     */
    public boolean isChooseCategory = false;
    boolean isFromsignature = false;
    boolean isItalic = false;
    /**
     * Read when the keyboard hides and the inline text panel closes: true sends "save" to the page
     * adapter, false sends "cancel".
     */
    public boolean isSaveText = false;
    boolean isUnderline = false;
    /**
     * Recent annotations, newest first and at most ten, loaded from and saved to the
     * "recent_annotation" preference as JSON.
     */
    public ArrayList<Info_RecentAnnotationModel> listRecentAnnotation = new ArrayList<>();
    private boolean needToDownloadFile = false;
    private boolean resultAllGone = false;
    /**
     * Colour for text and dates. A value of 0 means none was loaded, and onResume then replaces it
     * with the black resource colour.
     */
    int selectedcolor = 0;
    /**
     * Holds one stamp drawable. stampdialog indexes it by the picked position and stores the
     * drawable id in the recent entry.
     */
    public int[] stampArray = {R.drawable.ic_close_color};
    /**
     * Signature file names. getAllSignature puts an empty entry first, then the names whose files
     * still exist.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Text scale from the database. getTextScale re-reads it, and updateTextScale sets it without
     * touching the database.
     */
    public float textScale = 0;
    /**
     * Set by setTopRightButtonText for documents that are sent, pending, viewed by a self-signer,
     * completed with a receiver, or overdue. The send button lets signYourSelf documents export
     * only when it is set.
     */
    private boolean updateDocument = false;
    RelativeLayout clickableRel;
    CardView cvApplyButton;
    RecyclerView recyclerView, recyclerView1;
    RecyclerView recycler_view;
    RelativeLayout mainRel;
    RelativeLayout mainRealView;
    public TextView othercate;
    Bitmap finalBmp;
    Bitmap filteredBmp;
    Info_RecentAnnotationListAdapter recentAnnotationListAdapter;
    public TextView drawEdit;
    Info_DateListAdapter dateListAdapter;
    /**
     * Brush width passed to the drawing view. The size seekbar updates it when a drag ends, and
     * draw mode reapplies it to the page.
     */
    int flag_paintSize = 10;
    /**
     * Brush colour with its alpha byte forced to 0x40 whenever a colour is picked or draw mode
     * resets it. It holds 10 until then.
     */
    int flag_paintcolor = 10;
    Info_TextListAdapter textListAdapter;
    ImageView flag_paint_imgbrush, flag_paint_round1, flag_paint_rounded_brush;
    /**
     * Page index passed in the intent. The pager jumps there at the end of onCreate.
     */
    int currentPositionPassed = 0;
    /**
     * Colour resource ids for every colour list. initColors fills it only while it is empty.
     */
    ArrayList<Integer> integers_colors = new ArrayList<>();
    /**
     * Font asset names under fonts/. initFonts rebuilds it on each call.
     */
    ArrayList<String> strings_fonts = new ArrayList<>();
    public TextView textViewSuggestion;
    public Info_TextSuggestionAdapter textSuggestionAdapter;
    public RecyclerView recyclerViewTextSuggestions;
    ImageView imgcolorPicker;
    Info_IconListAdapter iconListAdapter;
    Info_SignatureListAdapter signatureListAdapter;
    Info_StampListAdapter stampListAdapter;
    TextView textEdit;
    TextView signatureEdit;
    TextView iconEdit;
    TextView dateEdit;
    LinearLayout colorLayout;
    public LinearLayout addTextView;
    LinearLayout linearLayoutTransparent;
    LinearLayout ll_textEdit;
    LinearLayout ll_dateEdit;
    LinearLayout ll_signatureEdit;
    LinearLayout ll_iconEdit;
    HorizontalScrollView lv_bottom_tools;
    public LinearLayout ll_drawEdit;
    LinearLayout bottomCoach;
    /**
     * Font asset used for new text and dates. It is written to "selectedTextFile" whenever a font
     * is picked.
     */
    String selectedTextFile = "font_file_1.ttf";
    /**
     * Tells the shared controls which mode they are in. In the text dialog, true means the seekbar
     * sets opacity and false means it sets size. In the date sheet, true means the colour list is
     * showing and false means the font list is.
     */
    boolean fontFlag = true;
    /**
     * Text opacity from 0 to 1, matching seekbar progress 0 to 100. For example, progress 75 gives
     * 0.75.
     */
    float selectedTextOpacity = 1.0F;
    /**
     * Text size in seekbar units, saved under "selectedTextSize" when a drag in size mode ends.
     */
    int selectedTextSize = 50;
    ImageView imgred, imgblack, imgblue;
    ImageView iv_textEdit;
    ImageView iv_dateEdit;
    ImageView iv_signature;
    ImageView iv_iconEdit;
    ImageView iv_drawEdit;
    ImageView iv_action_back;
    ImageView iv_crop;
    public LinearLayout bottomController;
    SeekBar seekbar_brush_size;
    /**
     * Text colour from the colour lists, saved under "selectedTextColor" and read back for
     * previews.
     */
    int selectedTextColor = Color.RED;
    TextView contrastEdit;
    TextView cancelText;
    TextView adjustEdit;
    TextView crop;
    TextView hueEdit;
    TextView saturationEdit;
    TextView brightnessEdit;
    TextView filter;
    TextView recent;
    TextView galleryEdit;
    public TableLayout layoutOther;
    TextView stampEdit;
    TextView saveText;
    TextView tvApplyButton;
    TextView tvSendButton;
    TextView fileName;
    Switch saveswitch;
    ImageView iv_recent;
    ImageView iv_constrart;
    ImageView iv_bright_ness;
    ImageView iv_saturatuin;
    ImageView iv_hue;
    ImageView iv_adjustEdit;
    ImageView iv_galleryEdit;
    public LinearLayout othersaveCate;
    TextView textCount;
    public Info_EditPDFAdapter editPDFAdapter;
    public LinearLayout layoutAction;
    TextView coachmsg;
    TextView coachtitle;
    Button coachdone;
    Toolbar toolbar;
    RelativeLayout coachmarklayout;
    ThumbnailAdapter adapter;
    List<ThumbnailItem> thumbnailItems;
    LinearLayout ll_brightness;
    LinearLayout ll_constrat;
    LinearLayout ll_hue;
    LinearLayout ll_saturation;
    LinearLayout ll_crop;
    ImageView iv_filter;
    LinearLayout ll_filter;
    LinearLayout ll_recent;
    LinearLayout ll_galleryEdit;
    LinearLayout ll_adjustEdit;
    ImageView round1, round2, round3;
    /**
     * Unfiltered page bitmap. onFilterSelected applies each filter to a fresh copy of it, so picks
     * never stack.
     */
    Bitmap originalBmp;
    /**
     * True when the filter source was an existing JPEG capture. onFilterSelected then clears the
     * live colour filter on the page.
     */
    boolean filterOnCapture;
    Info_CommonFunction function;
    Fill_DBAdapter db;
    Calendar myCalendar;
    int pageCount;
    Window window;
    SharedPreferences sharedPreferences;
    private RelativeLayout overlay;
    private Info_KeyboardHeightProvider keyboardHeightProvider;
    private Sprite sprite;
    private SpinKitView spinKitView;
    private Animation slideUp;
    private Animation slideDown;
    /**
     * Builds the screen in an order that later steps depend on. Metrics and views come first, then
     * the record id from the intent, which every database read needs, then the document row, style
     * and scale, the page adapter, the pager listener, the coach mark and the tool listeners. The
     * jump to currentPositionPassed runs only after the layout manager is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs fullscreen, so the status bar is hidden while the editor is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.info__activity_edit_document);
        toolbar = findViewById(R.id.headerToolbar);
        setSupportActionBar(toolbar);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Slide animations for the bottom sheet container. addBottomView, removeBottomView and
        // onBackPressed use them.
        slideUp = AnimationUtils.loadAnimation(this, R.anim.skyfill_slide_up);

        // load the animation
        slideDown = AnimationUtils.loadAnimation(this, R.anim.skyfill_slide_down);


        // The screen size goes both into this instance and into the static Info_Constant, so code
        // outside this class can size pages against it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        deviceHeight = metrics.heightPixels;
        Info_Constant.deviceWidth = metrics.widthPixels;
        Info_Constant.deviceHeight = metrics.heightPixels;
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme lacks actionBarSize. actionBarHeight then
        // keeps its value of 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        filter = findViewById(R.id.filter);
        iv_filter = findViewById(R.id.iv_filter);
        ll_filter = findViewById(R.id.ll_filter);
        iv_recent = findViewById(R.id.iv_recent);
        iv_crop = findViewById(R.id.iv_crop);
        iv_textEdit = findViewById(R.id.iv_textEdit);
        iv_signature = findViewById(R.id.iv_signature);
        iv_dateEdit = findViewById(R.id.iv_dateEdit);
        iv_iconEdit = findViewById(R.id.iv_iconEdit);
        iv_galleryEdit = findViewById(R.id.iv_galleryEdit);
        iv_adjustEdit = findViewById(R.id.iv_adjustEdit);
        iv_drawEdit = findViewById(R.id.iv_drawEdit);


        // Page to open on, 0 when the extra is absent.
        currentPositionPassed = getIntent().getIntExtra("currentPositionPassed", 0);

        // Lifts every StrictMode thread restriction. Disk work on the main thread, such as the
        // database reads and bitmap writes in this class, is then not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The provider measures the soft keyboard. It is started only after mainRel is attached,
        // through the post further down.
        keyboardHeightProvider = new Info_KeyboardHeightProvider(this);

        function = new Info_CommonFunction(Info_EditDocument.this);

        // Default preferences hold the coach flags, the recent list and the date patterns. Text,
        // brush and tint settings go to the separate file from getPrefs.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        fileName = findViewById(R.id.fileName);
        db = new Fill_DBAdapter(this);
        // Id of the record being edited, 0 when the extra is absent. It is kept statically because
        // paths and queries elsewhere read it from Info_Constant.
        Info_Constant.Rec_id = getIntent().getLongExtra("editid", 0);
        Log.e("EditDocument", "id: " + Info_Constant.Rec_id);

        spinKitView = findViewById(R.id.spinKitView);
        overlay = findViewById(R.id.overlay);


        db.open();
        // documentDetail must be loaded before the owner check and setTopRightButtonText below,
        // which both read its fields.
        documentDetail = db.getDocumentDetail(Info_Constant.Rec_id);
        db.open();
        // The name is in column 0. If the cursor is null, header keeps its sample text and the
        // title is left as the layout sets it.
        Cursor nameCursor = db.getFileName((int) Info_Constant.Rec_id);
        if (nameCursor != null) {
            header = nameCursor.getString(0);
            fileName.setText(header);
        }


        // Column 0 holds JSON such as
        // {"color":-16777216,"bold":true,"italic":false,"underline":false}. The keys are read in
        // order, so if one is missing, the keys before it keep their new values and the rest keep
        // their defaults.
        Cursor latestColor = db.getLatestSizeOfText((int) Info_Constant.Rec_id);
        if (latestColor != null && latestColor.getCount() > 0) {

            try {
                JSONObject colordata = new JSONObject(latestColor.getString(0));
                selectedcolor = colordata.getInt("color");
                isBold = colordata.getBoolean("bold");
                isItalic = colordata.getBoolean("italic");
                isUnderline = colordata.getBoolean("underline");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Stored text scale for this record. textScale stays 0 when there is no row.
        Cursor textSize = db.getTextSize((int) Info_Constant.Rec_id);
        if (textSize != null && textSize.getCount() > 0) {
            textScale = textSize.getFloat(0);
        }

        // Tapping the title opens a rename dialog. The listener is removed further down for
        // documents whose isOwner is "0".
        fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancelable, so only the two buttons close it.
                final Dialog filedlg = new Dialog(Info_EditDocument.this, R.style.AppTheme1);
                filedlg.setCancelable(false);
                View v = getLayoutInflater().inflate(R.layout.info_password_protected_layout, null);
                final EditText editText = v.findViewById(R.id.protected_pass);
                editText.setHint(getResources().getString(R.string.fill_entername));
                editText.setText(header);
                editText.requestFocus();
                editText.setFocusable(true);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The listener is detached while the text is set again without its
                        // slashes, so setText does not re-enter afterTextChanged. The cursor is
                        // then put back at the end.
                        if (s.toString().contains("/")) {
                            editText.removeTextChangedListener(this);
                            editText.setText(s.toString().replace("/", ""));
                            editText.setSelection(editText.getText().length());
                            editText.addTextChangedListener(this);
                        }
                    }
                });
                // Shows the keyboard for the name field after a 200 ms delay, by which point the
                // dialog has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);
                final Button okay = v.findViewById(R.id.protected_okay);
                okay.setText(getResources().getString(R.string.fill_save));
                Button cancel = v.findViewById(R.id.protected_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        filedlg.dismiss();
                    }
                });
                okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank or space-only names are refused with an error on the field. An
                        // accepted name is stored trimmed, for example "  Lease  " becomes
                        // "Lease".
                        if (!editText.getText().toString().trim().equalsIgnoreCase("")) {
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            filedlg.dismiss();
                            header = editText.getText().toString().trim();
                            db.open();
                            // documentDetail is re-read before the update, so it still holds the
                            // old name afterwards.
                            documentDetail = db.getDocumentDetail(Info_Constant.Rec_id);
                            db.updateFilename(header, (int) Info_Constant.Rec_id);
                            db.close();
                            fileName.setText(header);
                        } else {
                            editText.setError(getResources().getString(R.string.fill_entertext));
                        }
                    }
                });

                filedlg.setContentView(v);
                filedlg.show();
            }
        });
        // For isOwner "0" the rename listener is removed, so the title cannot be edited.
        if (TextUtils.equals(documentDetail.isOwner, "0"))
            fileName.setOnClickListener(null);
        // Calendar behind the date sheet. The date picker sets its time, and LoadAllDates formats
        // it.
        myCalendar = Calendar.getInstance();

        pdfrecyclverview = findViewById(R.id.pdfadapter);


        recent = findViewById(R.id.recent);
        ll_recent = findViewById(R.id.ll_recent);
        crop = findViewById(R.id.crop);
        ll_crop = findViewById(R.id.ll_crop);
        ll_signatureEdit = findViewById(R.id.ll_signatureEdit);
        signatureEdit = findViewById(R.id.signatureEdit);
        textEdit = findViewById(R.id.textEdit);
        ll_textEdit = findViewById(R.id.ll_textEdit);
        dateEdit = findViewById(R.id.dateEdit);
        ll_dateEdit = findViewById(R.id.ll_dateEdit);
        othersaveCate = findViewById(R.id.othersaveCate);

        stampEdit = findViewById(R.id.stampEdit);
        iconEdit = findViewById(R.id.iconEdit);
        ll_iconEdit = findViewById(R.id.ll_iconEdit);
        galleryEdit = findViewById(R.id.galleryEdit);
        ll_galleryEdit = findViewById(R.id.ll_galleryEdit);
        adjustEdit = findViewById(R.id.adjustEdit);
        ll_adjustEdit = findViewById(R.id.ll_adjustEdit);
        contrastEdit = findViewById(R.id.contrastEdit);
        brightnessEdit = findViewById(R.id.brightnessEdit);
        saturationEdit = findViewById(R.id.saturationEdit);
        hueEdit = findViewById(R.id.hueEdit);
        cvApplyButton = findViewById(R.id.cvApplyButton);
        iv_action_back = findViewById(R.id.iv_action_back);
        tvApplyButton = findViewById(R.id.tvApplyButton);
        drawEdit = findViewById(R.id.drawEdit);
        ll_drawEdit = findViewById(R.id.ll_drawEdit);

        textCount = findViewById(R.id.textCount);
        mainRealView = findViewById(R.id.mainRealView);
        bottomCoach = findViewById(R.id.bottomCoach);
        linearLayoutTransparent = findViewById(R.id.linearLayoutTransparent);

        layoutAction = findViewById(R.id.layoutAction);
        tvSendButton = findViewById(R.id.tvSendButton);
        colorLayout = findViewById(R.id.colorLayout);
        lv_bottom_tools = findViewById(R.id.lv_bottom_tools);
        seekbar_brush_size = findViewById(R.id.seekbar_brush_size);

        // All of these controls route to this activity's onClick, which tells them apart by view
        // id.
        tvApplyButton.setOnClickListener(this);
        ll_recent.setOnClickListener(this);
        ll_crop.setOnClickListener(this);
        ll_signatureEdit.setOnClickListener(this);
        ll_textEdit.setOnClickListener(this);
        ll_dateEdit.setOnClickListener(this);
        stampEdit.setOnClickListener(this);
        iconEdit.setOnClickListener(this);
        ll_iconEdit.setOnClickListener(this);
        ll_galleryEdit.setOnClickListener(this);

        contrastEdit.setOnClickListener(this);
        brightnessEdit.setOnClickListener(this);
        saturationEdit.setOnClickListener(this);
        hueEdit.setOnClickListener(this);
        iv_action_back.setOnClickListener(this);
        ll_adjustEdit.setOnClickListener(this);
        ll_filter.setOnClickListener(this);

        PushDownAnim.setPushDownAnimTo(ll_drawEdit, ll_filter, ll_adjustEdit, ll_galleryEdit,
                ll_iconEdit, ll_dateEdit, ll_textEdit, ll_signatureEdit,
                ll_crop, ll_recent, tvApplyButton, stampEdit, iconEdit, contrastEdit, brightnessEdit, saturationEdit,
                hueEdit, iv_action_back, ll_drawEdit, tvSendButton);

        ll_drawEdit.setOnClickListener(this);


        tvSendButton.setOnClickListener(this);

        recyclerViewTextSuggestions = findViewById(R.id.recyclerViewTextSuggestions);
        recyclerViewTextSuggestions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        layoutOther = findViewById(R.id.layoutOther);
        textViewSuggestion = findViewById(R.id.textViewSuggestion);
        othercate = findViewById(R.id.othercate);
        othercate.setOnClickListener(this);
        coachmarklayout = findViewById(R.id.coachMarkLayout);
        coachmsg = findViewById(R.id.coachmsg);
        coachtitle = findViewById(R.id.coachtitle);
        coachdone = findViewById(R.id.actionDone);

        addTextView = findViewById(R.id.addTextView);
        cancelText = findViewById(R.id.cancelText);
        saveText = findViewById(R.id.saveText);
        mainRel = findViewById(R.id.mainRel);
        clickableRel = findViewById(R.id.clickableRel);
        bottomController = findViewById(R.id.bottomController);

        // Reads the bottom controller's height once. The listener removes itself at the first
        // layout that reports a height above zero.
        bottomController.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (bottomController.getHeight() > 0) {
                    bottomController.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bottomSheetHeight = bottomController.getHeight();
                }
            }
        });


        // Cancel and save both hide the inline text panel and the keyboard. Only isSaveText
        // differs, and onKeyboardHeightChanged reads it when the keyboard closes.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTextView.setVisibility(View.GONE);
                isSaveText = false;
                editPDFAdapter.hideKeyBoard();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSaveText = true;
                addTextView.setVisibility(View.GONE);
                editPDFAdapter.hideKeyBoard();
            }
        });

        PushDownAnim.setPushDownAnimTo(saveText, cancelText);


        db.open();
        // The page count comes from column 0. The adapter receives the count, the record id and
        // the shared annotation map.
        Cursor count = db.getpageCount((int) Info_Constant.Rec_id);
        pageCount = count.getInt(0);
        editPDFAdapter = new Info_EditPDFAdapter(this, pageCount, Info_Constant.Rec_id, annotationHashMap, this);
        pdfrecyclverview.setAdapter(editPDFAdapter);
        customGridLayoutManager = new Info_CustomGridLayoutManager(Info_EditDocument.this, LinearLayoutManager.HORIZONTAL, false);
        pdfrecyclverview.setLayoutManager(customGridLayoutManager);
        // The counter starts at "1 of N" whatever currentPositionPassed is. It is corrected on the
        // first onPageSelected.
        textCount.setText("1" + " of " + pageCount);

        db.close();


        // The snap helper is given the page count so it reports whole-page selections to the
        // listener below.
        Info_RVPagerSnapHelperListenable pagerSnapHelperListenable = new Info_RVPagerSnapHelperListenable(pageCount);


        pagerSnapHelperListenable.attachToRecyclerView(pdfrecyclverview, new Info_RVPagerStateListener() {
            @Override
            public void onPageScroll(List<Info_VisiblePageState> visiblePageStates, int completePageCount) {
                Log.e("onPageScroll", "" + completePageCount);
            }

            @Override
            public void onScrollStateChanged(Info_RVPageScrollState pageScrollState) {
                Log.e("onScrollStateChanged", "");
            }

            // On each page change the page just left is captured. For example, moving from page 2
            // to page 3 sets editedPage_OLD to 2 and editedPage to 3, and 200 ms later Page_2.jpg
            // is written.
            @Override
            public void onPageSelected(int pageIndex) {
                Log.e("onPageScroll", "index:" + pageIndex);
                Info_Constant.SelectedPage = pageIndex;
                editedPage_OLD = editedPage;
                editedPage = pageIndex;
                // capture the page that was just left
                new Handler().postDelayed(() -> {
                    // The Handler was created on the main thread, so this runnable already runs
                    // there. The task is started from the UI thread, as AsyncTask requires.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("CapturePageBitmap ===== >>>>>>>>> onPageScroll " + editedPage_OLD);
                            new CapturePageBitmap(editedPage_OLD, (int) Info_Constant.Rec_id).execute();
                        }
                    });

                }, 200);
                try {
                    // pageIndex is 0-based, so index 0 shows "1 of N".
                    textCount.setText(pageIndex + 1 + " of " + pageCount);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });


        window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The get-started coach appears 500 ms after start until its flag is saved. While it
        // shows, clickableRel and all its children are disabled.
        if (!needToDownloadFile) {
            if (!sharedPreferences.getBoolean("getstarted", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.setStatusBarColor(getResources().getColor(R.color.fill_black40));
                        coachmarklayout.setVisibility(View.VISIBLE);
                        enableDisableView(clickableRel, false);
                    }
                }, 500);
            }
        }
        // Done closes whichever coach is showing and records it as seen. The flag saved depends on
        // the coach title text currently shown: get started, add text or save text.
        coachdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Info_EditDocument.this, R.anim.skyfill_bounce_effect));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.setStatusBarColor(getResources().getColor(R.color.fill_signaturebg));
                        coachmarklayout.setVisibility(View.GONE);
                        bottomCoach.setVisibility(View.GONE);
                        linearLayoutTransparent.setVisibility(View.GONE);
                        textEdit.setVisibility(View.VISIBLE);
                        enableDisableView(clickableRel, true);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (coachtitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fill_getStarted))) {
                            editor.putBoolean("getstarted", true);
                        } else if (coachtitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fill_addText))) {
                            editor.putBoolean("addtext", true);
                            editPDFAdapter.requestfocus();
                        } else if (coachtitle.getText().toString().equalsIgnoreCase(getString(R.string.fill_text_save))) {
                            editor.putBoolean("savetext", true);
                        }
                        // apply queues an asynchronous write and commit writes synchronously. Both
                        // persist the same edits.
                        editor.apply();
                        editor.commit();
                    }
                }, 200);
            }
        });

        saveswitch = findViewById(R.id.saveswitch);
        // The switch state is kept in Info_Constant.textSwitch. hideAddtext reads it to decide
        // whether to show the save-text coach.
        saveswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
               Info_Constant.textSwitch = isChecked;
            }
        });

        // Started from a post, so the provider begins after mainRel is attached to the window.
        mainRel.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });

        // Stores othersaveCate's first non-zero height in Info_Constant.otherCateHeight, then
        // stops listening.
        othersaveCate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (othersaveCate.getHeight() > 0) {
                    othersaveCate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Info_Constant.otherCateHeight = othersaveCate.getHeight();
                }
            }
        });

        // Needs documentDetail, which was loaded above.
        setTopRightButtonText();
        getRecentListFromPref();

        flag_paint_rounded_brush = findViewById(R.id.rounded_brush);
        flag_paint_round1 = findViewById(R.id.rounded1);
        flag_paint_imgbrush = findViewById(R.id.imgbrush);
        imgcolorPicker = findViewById(R.id.imgcolorPicker);
        LinearLayoutManager layoutManager = (LinearLayoutManager) (pdfrecyclverview.getLayoutManager());
        // Jumps to the page from the intent without animation.
        layoutManager.scrollToPosition(currentPositionPassed);


        seekbar_brush_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A new size is applied only when the drag ends, and only to the selected page if its
            // view exists. flag_paintSize keeps the value for draw mode on later pages.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (v != null) {
                    Info__BrushDrawingView drawingView = v.findViewById(R.id.drawing_view);
                    drawingView.setBrushSize(seekBar.getProgress());
                    flag_paintSize = seekBar.getProgress();
                }
            }
        });

        //set initial values of seekbar by pref
        int brushColor = getPrefs().getInt("brushColor", Color.RED);
        // The seekbar's progress and thumb take the saved brush colour, defaulting to red, over a
        // white track.
        seekbar_brush_size.setProgressTintList(ColorStateList.valueOf(brushColor));
        seekbar_brush_size.setThumbTintList(ColorStateList.valueOf(brushColor));
        seekbar_brush_size.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

        imgcolorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Colour wheel that starts on the saved brush colour, with no alpha slider.
                ColorPickerDialogBuilder
                        .with(Info_EditDocument.this)
                        .setTitle("Choose color")
                        .initialColor(getPrefs().getInt("brushColor", Color.RED))
                        .showAlphaSlider(false)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(18)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    seekbar_brush_size.setProgressTintList(ColorStateList.valueOf(selectedColor));
                                    seekbar_brush_size.setThumbTintList(ColorStateList.valueOf(selectedColor));
                                    seekbar_brush_size.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                                }

                                // The full colour is saved for the seekbar and later sessions,
                                // while the brush gets it at a quarter of full alpha. For example,
                                // 0xFF3366CC becomes 0x403366CC.
                                getPrefs().edit().putInt("brushColor", selectedColor).apply();
                                flag_paintcolor = selectedColor;
                                // keep the colour, force 25% alpha
                                flag_paintcolor = (flag_paintcolor & 0x00FFFFFF) | 0x40000000;
                                // round1 visible with rounded_brush hidden marks brush mode, and
                                // the reverse marks eraser mode. setSelection case 6 reads this to
                                // restore the brush.
                                flag_paint_round1.setVisibility(View.VISIBLE);
                                flag_paint_rounded_brush.setVisibility(View.GONE);
                                View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                                if (v != null) {
                                    Info__BrushDrawingView drawingView = v.findViewById(R.id.drawing_view);
                                    drawingView.setBrushColor(flag_paintcolor);
                                }
                            }
                        })
                        .setNegativeButton("cancel", (dialog, which) -> {
                        })
                        .build()
                        .show();
            }
        });


        // Eraser button. It swaps the mode indicators and switches the current page's drawing view
        // to eraser mode.
        flag_paint_imgbrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag_paint_round1.setVisibility(View.GONE);
                flag_paint_rounded_brush.setVisibility(View.VISIBLE);
                View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (v != null) {
                    Info__BrushDrawingView drawingView = v.findViewById(R.id.drawing_view);
                    drawingView.brushEraser();
                }

            }
        });


        try {
            // Asks the runtime to collect garbage once setup is done.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Shows the overlay and a pulsing spinner. A new sprite is made on each call, and
         * hideLoadingView stops the one made last.
         */
        private void showLoadingView() {
        spinKitView.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        sprite = new MultiplePulse();
        sprite.setColor(ContextCompat.getColor(this, R.color.fill_dotcolor));
        spinKitView.setIndeterminateDrawable(sprite);
        spinKitView.setColor(ContextCompat.getColor(this, R.color.fill_dotcolor));
            sprite.start();
    }

        /**
         * Does nothing until showLoadingView has created a sprite. After that, each call stops it
         * and hides the spinner and overlay.
         */
        public void hideLoadingView() {
        if (sprite != null) {
            sprite.stop();
            spinKitView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar home item, under either id, goes through the same back handling as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home || id == R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reopens the database and overwrites textScale only when a row exists. Otherwise it returns
     * the last known value.
     */
    public float getTextScale() {
        db.open();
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

    /**
     * Looks up the platform's status_bar_height dimension by name. Returns 0 when the resource is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The keyboard observer is detached while paused and attached again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    /**
     * Shows the inline text panel, hides the toolbar and locks the pager, so the page under edit
     * stays in place.
     */
    public void showAddtext() {

        addTextView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        Log.e("Show addtext scroll", "false");
        customGridLayoutManager.setScrollEnabled(false);
    }

    /**
     * Reverses showAddtext. The save-text coach follows only when the close did not come from
     * done, the text switch is on and that coach has not been seen. It waits for the bottom
     * controller's layout and another 500 ms, then passes that controller's height.
     */
    public void hideAddtext(boolean isCalledHitDone) {
        addTextView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        customGridLayoutManager.setScrollEnabled(true);
        if (!isCalledHitDone && Info_Constant.textSwitch && !sharedPreferences.getBoolean("savetext", false)) {
            final LinearLayout linearLayout = findViewById(R.id.bottomController);
            ViewTreeObserver vto = linearLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                              @Override
                                              public void onGlobalLayout() {
                                                  if (linearLayout.getHeight() > 0) {
                                                      linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                      new Handler().postDelayed(new Runnable() {
                                                          @Override
                                                          public void run() {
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
     * Sets the enabled state on the view and, recursively, on every descendant when the view is a
     * ViewGroup.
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

    /**
     * Every return reloads signatures from the database, dates from preferences and text
     * suggestions from the category data, then attaches the keyboard observer again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A colour of 0 means nothing was loaded from the database, so black becomes the default.
        if (selectedcolor == 0) {
            selectedcolor = ContextCompat.getColor(this, R.color.fill_black);
        }
        // Back from Save as PDF, the export is over.
        hideLoadingView();
        getAllSignature();
        LoadAllDates();
        getAllText();

        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onItemSuggestionClick(View view, int position) {
        // position indexes the adapter's filtered list, which narrows to the typed text.
        editPDFAdapter.textAddedInEditText(textSuggestionAdapter.stringListFilter.get(position));

    }
    /**
     * Walks the categories in Info_Constant.orderofcategory order and collects every non-empty
     * value. Each name in that order must be a key in manageDetailList, because the loop reads its
     * list directly.
     */
    public void getAllText() {
        ListOfText.clear();

        for (String ordername : Info_Constant.orderofcategory) {
            for (Info_Category category : Info_Constant.manageDetailList.get(ordername)) {
                if (!category.getCatValue().isEmpty()) {
                    ListOfText.add(category.getCatValue());
                }
            }
        }
        // A new suggestion adapter is built on every call and bound to the current editPDFAdapter.
        textSuggestionAdapter = new Info_TextSuggestionAdapter(this, ListOfText, editPDFAdapter);
        recyclerViewTextSuggestions.setAdapter(textSuggestionAdapter);
        textSuggestionAdapter.setOnItemSuggestionClickListener(this);
    }
    /**
     * Rebuilds strList with an empty entry first, then file names read from the last cursor row
     * back to the first. A row whose file is missing under Info_Constant.sign_path is deleted from
     * the database instead of listed. Column 0 is the row id and column 1 the file name.
     */
    private void getAllSignature() {
        strList.clear();
        db.open();
        strList.add("");
        Cursor result = db.getAllSignature();
        if (result != null) {
            if (result.getCount() > 0) {

                result.moveToLast();

                do {
                    File newfile;
                    newfile = new File(Info_Constant.sign_path + result.getString(1));
                    if (!newfile.exists()) {
                        int temp_id = result.getInt(0);
                        db.removeSignature(temp_id);
                    } else {
                        strList.add(result.getString(1));
                    }
                } while (result.moveToPrevious());

            }
            result.close();
        }
        db.close();
    }

    /**
     * Stops the keyboard height provider.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardHeightProvider.close();
    }
    /**
     * Marks one tool as selected and clears the rest. The indexes are 0 recent, 1 text, 2
     * signature, 3 date, 4 stamp, 5 icon, 6 draw, 7 gallery, 8 contrast, 9 brightness, 10
     * saturation, 11 hue, 12 none, 13 crop, 14 adjust and 15 filter. Cases 0 to 5 and 7 also show
     * the tool bar, case 6 hides it, and cases 8 to 15 leave it as it is.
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

                // Draw mode hides the tool bar, closes any open sheet, shows the brush colour
                // panel and prepares the current page's brush.
                visiblebottomMenu(View.GONE);
                removeBottomView();
                colorLayout.setVisibility(View.VISIBLE);
                View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (v != null) {
                    Info__BrushDrawingView viewsign_paint = v.findViewById(R.id.drawing_view);
                // rounded_brush visible means eraser mode. Entering draw mode switches back to
                // brush mode and gives the drawing view the saved colour and flag_paintSize.
                if (flag_paint_rounded_brush.getVisibility() == View.VISIBLE) {

                    // saved brush colour with a fixed quarter alpha
                    flag_paintcolor  = 0x40000000 | (getPrefs().getInt("brushColor", Color.RED) & 0xFFFFFF);

                    flag_paint_round1.setVisibility(View.VISIBLE);
                    flag_paint_rounded_brush.setVisibility(View.GONE);
                    viewsign_paint.setBrushColor(flag_paintcolor);
                    viewsign_paint.setBrushSize(flag_paintSize);


                } else {
                    // In brush mode, the last chosen colour and size are applied again to this
                    // page's drawing view.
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
            // No tool: every label is deselected and the colour panel hidden, while the tool bar
            // keeps its visibility.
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






    /**
     * Makes one tool label bold and sets the others to the sans font. Indexes 0 to 11 match
     * setSelection, then 12 is crop and 13 adjust. The filter label is never changed here, and any
     * other index changes nothing.
     */
    private void setBold(int pos) {
        Typeface sansfont = ResourcesCompat.getFont(this, R.font.info_sans);
        switch (pos) {
            case 0:
                recent.setTypeface(recent.getTypeface(), Typeface.BOLD);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 1:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 2:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 3:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 4:
                recent.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 5:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                drawEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 6:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                drawEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                adjustEdit.setTypeface(sansfont);
                break;
            case 7:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                galleryEdit.setTypeface(galleryEdit.getTypeface(), Typeface.BOLD);
                adjustEdit.setTypeface(sansfont);
                break;
            case 8:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(contrastEdit.getTypeface(), Typeface.BOLD);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 9:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(brightnessEdit.getTypeface(), Typeface.BOLD);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 10:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(saturationEdit.getTypeface(), Typeface.BOLD);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 11:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(saturationEdit.getTypeface(), Typeface.BOLD);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 12:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(crop.getTypeface(), Typeface.BOLD);
                break;
            case 13:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(adjustEdit.getTypeface(), Typeface.BOLD);
                break;
        }
    }





    /**
     * Clears a single tool's selection and leaves the others alone. From 12 up the numbering
     * differs from setSelection: 12 is crop, 13 adjust and 14 filter, and any other index clears
     * every label. Draw also hides the colour panel, and cases 6 to 14 show the tool bar again.
     */
    public void removeSelection(int pos) {
        switch (pos) {
            case 0:
                recent.setSelected(false);
                break;
            case 1:
                textEdit.setSelected(false);
                break;
            case 2:
                signatureEdit.setSelected(false);
                break;
            case 3://date selection remove
                dateEdit.setSelected(false);
                break;
            case 4:
                stampEdit.setSelected(false);
                break;
            case 5:
                iconEdit.setSelected(false);
                break;
            case 6:
                drawEdit.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 7:
                galleryEdit.setSelected(false);
                // falls through: also clears the contrast selection
            case 8:
                contrastEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 9:
                brightnessEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 10:
                saturationEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 11:
                hueEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 12:
                crop.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 13:
                adjustEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 14:
                filter.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            default:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                drawEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows or hides the horizontal tool bar. It takes one of View's visibility constants.
     */
    public void visiblebottomMenu(int visible) {
        lv_bottom_tools.setVisibility(visible);
    }

    /**
     * Dispatches on view id. Most tools follow one pattern: if the label is already selected, the
     * click closes the tool through removeSelection and removeBottomView. Otherwise it selects and
     * bolds the label, closes any open sheet and opens that tool's sheet or screen.
     */
    @Override
    public void onClick(View view) {
        // The back arrow uses onBackPressed, so it closes open panels before leaving.
        if (view.getId() == iv_action_back.getId()) {
            onBackPressed();
            return;
        }
        if (view.getId() == ll_recent.getId()) {
            if (recent.isSelected()) {
                removeSelection(0);
                removeBottomView();
            } else {
                setSelection(0);
                setBold(0);
                removeBottomView();
                recentDialog();
            }
            loadImageTint(iv_recent, R.drawable.info_bottom_recent_selected, recent);
            return;
        }
        // This branch does not call setSelection, so textDialog opens whenever textEdit is not
        // already selected.
        if (view.getId() == ll_textEdit.getId()) {
            loadImageTint(iv_textEdit, R.drawable.info_bottom_text_selected, textEdit);
            if (textEdit.isSelected()) {
                removeSelection(1);
                removeBottomView();
            } else {
                textDialog();
            }
            return;
        }
        if (view.getId() == ll_signatureEdit.getId()) {
            if (signatureEdit.isSelected()) {
                removeSelection(2);
                removeBottomView();
            } else {
                setSelection(2);
                setBold(2);
                removeBottomView();
                signaturedialog();
            }
            loadImageTint(iv_signature, R.drawable.ic_signature_selected, signatureEdit);
            return;
        }
        if (view.getId() == ll_dateEdit.getId()) {
            if (dateEdit.isSelected()) {
                removeSelection(3);
                removeBottomView();
            } else {
                setSelection(3);
                setBold(3);
                removeBottomView();
                datedialog();
            }

            loadImageTint(iv_dateEdit, R.drawable.info_bottom_date_selected, dateEdit);
            return;
        }
        if (view.getId() == stampEdit.getId()) {
            if (stampEdit.isSelected()) {
                removeSelection(4);
                removeBottomView();
            } else {
                setSelection(4);
                setBold(4);
                removeBottomView();
                stampdialog();
            }
            return;
        }
        if (view.getId() == ll_iconEdit.getId()) {
            if (iconEdit.isSelected()) {
                removeSelection(5);
                removeBottomView();
                return;
            }
            setSelection(5);
            setBold(5);
            removeBottomView();
            icondialog();
            loadImageTint(iv_iconEdit, R.drawable.info_bottom_shape_selected, iconEdit);
            return;
        }
        // In draw mode the page's drawing view takes the touches, zoom panning is off and the
        // pager stops scrolling. onBackPressed turns all three back.
        if (view.getId() == ll_drawEdit.getId()) {
            setSelection(6);
            setBold(6);
            loadImageTint(iv_drawEdit,R.drawable.info_bottom_menu_draw_selected, drawEdit);
            View currentView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (currentView != null) {
                Info__BrushDrawingView drawingView = currentView.findViewById(R.id.drawing_view);
                drawingView.setBrushDrawingMode(true);
                ((Info_ZoomView) currentView.findViewById(R.id.zoom)).setIsZoomMoveEnable(false);
                customGridLayoutManager.setScrollEnabled(false);
            }

        } else if (view.getId() == ll_galleryEdit.getId()) {
            if (galleryEdit.isSelected()) {
                removeSelection(7);
                removeBottomView();
                return;
            }
            setSelection(7);
            setBold(7);
            loadImageTint(iv_galleryEdit, R.drawable.info_bottom_gallery_selected, galleryEdit);
            // The gallery screen returns under request 505 with an "ImageSticker" path, which
            // onActivityResult places as a sticker.
            startActivityForResult(new Intent(getApplicationContext(), Info_GalleryActivity.class).putExtra("isSignature", false), 505);
            return;
        } else if (view.getId() == contrastEdit.getId()) {
            if (contrastEdit.isSelected()) {
                removeSelection(8);
                removeBottomView();
                return;
            }
            setSelection(8);
            setBold(8);
            // Opens the one-slider sheet for contrast. The slider only sets a colour filter on the
            // page view and leaves the stored image unchanged.
            filterdialog("contrast");
            return;
        } else if (view.getId() == brightnessEdit.getId()) {
            if (brightnessEdit.isSelected()) {
                removeSelection(9);
                removeBottomView();
                return;
            }
            setSelection(9);
            setBold(9);
            filterdialog("brightness");
            return;
        } else if (view.getId() == saturationEdit.getId()) {
            if (saturationEdit.isSelected()) {
                removeSelection(10);
                removeBottomView();
                return;
            }
            setSelection(10);
            setBold(10);
            filterdialog("saturation");
            return;
        } else if (view.getId() == hueEdit.getId()) {
            if (hueEdit.isSelected()) {
                removeSelection(11);
                removeBottomView();
                return;
            }
            setSelection(11);
            setBold(11);
            filterdialog("hue");
            return;
        } else if(view.getId() == ll_adjustEdit.getId()) {
            if(adjustEdit.isSelected()) {
                removeSelection(13);
                removeBottomView();
                return;
            }
            loadImageTint(iv_adjustEdit, R.drawable.ic_adjust_selected, adjustEdit);
            // Adjust is index 14 for setSelection but 13 for setBold and removeSelection, because
            // those methods number the tools differently.
            setSelection(14);
            setBold(13);
            loadAdjustDialog();
        } else if(view.getId() == ll_filter.getId()) {
            if(filter.isSelected()) {
                removeSelection(14);
                removeBottomView();
                return;
            }
            loadImageTint(iv_filter, R.drawable.ic_filter_selected, filter);
            // Filter is index 15 for setSelection and 14 for removeSelection.
            setSelection(15);
            setBold(14);
            loadFilter();
        } else if (view.getId() == ll_crop.getId()) {
            if (crop.isSelected()) {
                removeSelection(12);
                removeBottomView();
                return;
            }
            setSelection(13);
            setBold(12);

            // Input and output are the same file, Page_<editedPage>.png in the app's files
            // directory, so the crop result replaces the page image. The result returns under
            // CAMERA_REQUEST_CODE.
            File croppedImageFile = new File(getFilesDir().getAbsolutePath() + Info_Constant.RecentPath, (int) Info_Constant.Rec_id + "/Page_" + editedPage + ".png");
            File originalImageFile = new File(getFilesDir().getAbsolutePath() + Info_Constant.RecentPath, (int) Info_Constant.Rec_id + "/Page_" + editedPage + ".png");
            startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), true, originalImageFile, croppedImageFile), CAMERA_REQUEST_CODE);
            loadImageTint(iv_crop, R.drawable.info_bottom_crop_selected, crop);

        } else if (tvApplyButton.getVisibility() == View.VISIBLE && view.getId() == tvApplyButton.getId()) {
            cvApplyButton.setVisibility(View.GONE);
            setSelection(12);
            visiblebottomMenu(View.VISIBLE);
        } else if (view.getId() == tvSendButton.getId()) {
            // Before export, the selected page's sticker borders are removed and that page is
            // captured through the common functions.
            View currentView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (currentView != null) {
                ((Info_StickerView) currentView.findViewById(R.id.sticker_view)).removeBorder();
                function.captureFirstPageBitmap(Info_Constant.SelectedPage,(int) Info_Constant.Rec_id);
            }
            db.open();
            Cursor cursor = db.getPageLoadValue((int) Info_Constant.Rec_id);
            documentDetail = db.getDocumentDetail(Info_Constant.Rec_id);
            if (cursor != null) {
                // Export runs for any type other than signYourSelf. A signYourSelf document
                // exports only when updateDocument is set. Nothing runs when the page-load cursor
                // is null.
                if (updateDocument && documentDetail.type.equalsIgnoreCase("signYourSelf")) {
                    directExportAndShareFile(true, "exportOnly");
                } else {
                    if (!documentDetail.type.equalsIgnoreCase("signYourSelf")) {
                        directExportAndShareFile(true, "exportOnly");
                    }
                }
            }
            db.close();
            return;
        }
    }

    /**
     * Text entry dialog. Save places the text at Info_Constant.centreX and centreY through the
     * page adapter, then 50 ms later selects the text tool and opens textDialog. Empty input shows
     * a toast and keeps the dialog open.
     */
    private void loadAddText() {
        Dialog mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.add_text_layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        EditText edt_text = mDialog.findViewById(R.id.edt_text);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        TextView tv_save = mDialog.findViewById(R.id.tv_save);

        tv_save.setOnClickListener(view -> {
            String mytxt = edt_text.getText().toString();
            if (!mytxt.isEmpty()) {
                hideKeyboardFrom(Info_EditDocument.this, view);
                editPDFAdapter.addText(Info_Constant.centreX, Info_Constant.centreY, mytxt);
                mDialog.dismiss();
                isSaveText = true;
                addTextView.setVisibility(View.GONE);
                new Handler().postDelayed(() -> {
                    setSelection(1);
                    setBold(1);
                    removeBottomView();
                    textDialog();//call text dialog to change text field..
                }, 50);

            } else {
                Toast.makeText(Info_EditDocument.this, "Please enter text..", Toast.LENGTH_SHORT).show();
            }
        });
        tv_cancel.setOnClickListener(view -> {
            mDialog.dismiss();
            hideKeyboardFrom(Info_EditDocument.this, view);
        });
    }

    /**
     * Hides the soft keyboard using the window token of any view in that window.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets all ten tool icons back to their plain drawable with white labels, then gives the
     * passed icon the given drawable and the passed label yellow text. At most one tool looks
     * active afterwards.
     */
    private void loadImageTint(ImageView img, int yellow, TextView txt) {
        iv_recent.setImageResource(R.drawable.info_bottom_recent);
        iv_crop.setImageResource(R.drawable.info_bottom_crop);
        iv_textEdit.setImageResource(R.drawable.info_bottom_text);
        iv_signature.setImageResource(R.drawable.ic_signature);
        iv_dateEdit.setImageResource(R.drawable.info_bottom_menu_date);
        iv_iconEdit.setImageResource(R.drawable.info_bottom_shape);
        iv_galleryEdit.setImageResource(R.drawable.info_bottom_gallery);
        iv_adjustEdit.setImageResource(R.drawable.ic_adjust);
        iv_drawEdit.setImageResource(R.drawable.info_bottom_menu_draw);
        iv_filter.setImageResource(R.drawable.ic_filter);

        recent.setTextColor(getResources().getColor(R.color.white));
        crop.setTextColor(getResources().getColor(R.color.white));
        textEdit.setTextColor(getResources().getColor(R.color.white));
        signatureEdit.setTextColor(getResources().getColor(R.color.white));
        dateEdit.setTextColor(getResources().getColor(R.color.white));
        iconEdit.setTextColor(getResources().getColor(R.color.white));
        galleryEdit.setTextColor(getResources().getColor(R.color.white));
        adjustEdit.setTextColor(getResources().getColor(R.color.white));
        drawEdit.setTextColor(getResources().getColor(R.color.white));
        filter.setTextColor(getResources().getColor(R.color.white));

        img.setImageResource(yellow);
        txt.setTextColor(getResources().getColor(R.color.yellow));

    }

    /**
     * Bottom sheet with four sliders, one per adjustment, of which loadViewVisible shows one at a
     * time, starting with brightness. Each slider sets the colour filter on the current page's
     * imgDisplay and replaces the previous one, so only the last slider moved takes effect.
     */
    private void loadAdjustDialog() {
        View view = getLayoutInflater().inflate(R.layout.adjust_loading_layout, null);

        iv_bright_ness = view.findViewById(R.id.iv_bright_ness);
        iv_constrart = view.findViewById(R.id.iv_constrart);
        iv_saturatuin = view.findViewById(R.id.iv_saturatuin);
        iv_hue = view.findViewById(R.id.iv_hue);

        ll_brightness = view.findViewById(R.id.ll_brightness);
        ll_constrat = view.findViewById(R.id.ll_constrat);
        ll_saturation = view.findViewById(R.id.ll_saturation);
        ll_hue = view.findViewById(R.id.ll_hue);

        SeekBar seek_brightness = view.findViewById(R.id.seekbar_brigh_ness);
        SeekBar seek_saturation = view.findViewById(R.id.seek_saturaion);
        SeekBar seek_hue = view.findViewById(R.id.seek_hue);
        SeekBar seek_constart = view.findViewById(R.id.seek_constart);


        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    // Progress is centred on 256, and 256 steps equal 360 degrees. For example,
                    // progress 320 gives 64 and then 90 degrees, and 256 gives no change.
                    int progress = seek_hue.getProgress() - 256;

                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    imp_img_adjust.setColorFilter(ColorFilterGenerator.adjustHue((progress * 360.0f) / 256));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    // Centred on 256 and divided by 256. For example, progress 384 gives 0.5 and
                    // 128 gives -0.5.
                    int progress_value = seek_saturation.getProgress() - 256;
                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    imp_img_adjust.setColorFilter(ColorFilterGenerator.adjustSaturation(progress_value / 256f));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    // The raw progress goes to setBrightness as a percentage, where 100 leaves the
                    // page unchanged.
                    imp_img_adjust.setColorFilter(setBrightness(i));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_constart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    // Centred like saturation. For example, progress 192 gives -64 and a contrast
                    // value of -0.25.
                    int progress = seek_constart.getProgress() - 256;
                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    imp_img_adjust.setColorFilter(ColorFilterGenerator.adjustContrast(progress / 256f));

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The brightness panel starts visible with its icon highlighted.
        loadViewVisible(ll_brightness);
        iv_bright_ness.setImageResource(R.drawable.ic_brightness_selected);

        iv_bright_ness.setOnClickListener(view1 -> {
            loadViewVisible(ll_brightness);
            iv_bright_ness.setImageResource(R.drawable.ic_brightness_selected);
        });

        iv_saturatuin.setOnClickListener(view1 -> {
            loadViewVisible(ll_saturation);
            iv_saturatuin.setImageResource(R.drawable.ic_saturation_selected);
        });

        iv_constrart.setOnClickListener(view1 -> {
            loadViewVisible(ll_constrat);
            iv_constrart.setImageResource(R.drawable.ic_contrast_selected);
        });

        iv_hue.setOnClickListener(view1 -> {
            loadViewVisible(ll_hue);
            iv_hue.setImageResource(R.drawable.ic_hue_selected);
        });

        // Replaces whatever sheet is open.
        addBottomView(view);

    }

    /**
     * The parameter shadows the ll_brightness field. The this.-qualified names are the four panels
     * and icons, all hidden or reset, and only the passed panel is shown. Callers then highlight
     * its icon themselves.
     */
    private void loadViewVisible(LinearLayout ll_brightness) {

        this.ll_brightness.setVisibility(View.GONE);
        this.ll_constrat.setVisibility(View.GONE);
        this.ll_saturation.setVisibility(View.GONE);
        this.ll_hue.setVisibility(View.GONE);

        this.iv_bright_ness.setImageResource(R.drawable.ic_brightness);
        this.iv_constrart.setImageResource(R.drawable.ic_contrast);
        this.iv_saturatuin.setImageResource(R.drawable.ic_saturation);
        this.iv_hue.setImageResource(R.drawable.ic_hue);

        ll_brightness.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the innermost open state first: the brush panel, then an open bottom sheet, then a
     * dialog asking whether to leave. When the apply button is visible, it instead drops the
     * page's colour filter and hides the button.
     */
    @Override
    public void onBackPressed() {

        // Leaving draw mode turns off brush drawing and restores the tool bar, page zoom panning
        // and pager scrolling.
        if (colorLayout.getVisibility() == View.VISIBLE) {

            colorLayout.setVisibility(View.GONE);
            lv_bottom_tools.setVisibility(View.VISIBLE);
            setSelection(12);
            View view = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (view != null) {
                ((Info__BrushDrawingView) view.findViewById(R.id.drawing_view)).setBrushDrawingMode(false);
                ((Info_ZoomView) view.findViewById(R.id.zoom)).setIsZoomMoveEnable(true);
            }
            customGridLayoutManager.setScrollEnabled(true);
            return;
        }

        if (cvApplyButton.getVisibility() == View.GONE) {
            try {

                /**
                 * check the bottom sheet is gone or not
                 * if bottom sheet not gone, gone first then go back
                 * if bottom sheet already gone then go to back
                 */
                if (layoutAction.getVisibility() == View.VISIBLE) {
                    layoutAction.setVisibility(View.GONE);
                    layoutAction.startAnimation(slideDown);
                    colorLayout.setVisibility(View.GONE);
                    lv_bottom_tools.setVisibility(View.VISIBLE);
                    setSelection(12);
                    return;
                } else {

                    // Finishes the screen only when exit is chosen in the dialog. Exceptions from
                    // showing the dialog are swallowed.
                    EditBackDialog editBackDialog = new EditBackDialog(new EditBackDialog.ExitListener() {
                        @Override
                        public void onExit(View view, Dialog dialog) {
                            Info_EditDocument.this.finish();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    try {
                        editBackDialog.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Discards the adjustment previewed on the current page.
            View view = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (view != null) {
                ImageView imp_img_adjust = view.findViewById(R.id.imgDisplay);
                imp_img_adjust.clearColorFilter();
            }
            visiblebottomMenu(View.VISIBLE);
            setSelection(12);
            cvApplyButton.setVisibility(View.GONE);
        }
    }

    /**
     * hide the draw colour panel and show the bottom tools again
     */
    public void resetDrawView() {
        // Each step has its own try block, so a failure in one still lets the later steps run.
        try {
            colorLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lv_bottom_tools.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setSelection(12);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * remove the sticker border and capture the first page bitmap
     */
    private void saveDocumentLocally() {
        // Works on page 0's view, so it does nothing when page 0 has no laid-out view.
        View childView = customGridLayoutManager.findViewByPosition(0);
        if (childView != null) {
            ((Info_StickerView) childView.findViewById(R.id.sticker_view)).removeBorder();
            function.captureFirstPageBitmap(0, (int) Info_Constant.Rec_id);
        }
    }

    /**
     * start the export and show the loading view
     */
    public void directExportAndShareFile(boolean isDownload, String email) {
        // Starts the export thread through instanceExport, then shows the spinner. hideLoadingView
        // runs on export result 201 or on resume.
        instanceExport();
        showLoadingView();
    }

    /**
     * Set Done, Send, resend, update... to top right button based on document type and status
     */
    private void setTopRightButtonText() {
        // The conditions are checked in order and the first match wins. For example, status
        // "completed" with a receiver email gives Update and sets updateDocument, while the same
        // status with an empty email gives Done. resultAllGone is set only for a requestSignature
        // document whose isOwner is "0".
        if (TextUtils.equals(documentDetail.type, "requestSignature") && TextUtils.equals(documentDetail.isOwner, "0")) {
            tvSendButton.setText(R.string.fill_done);
            resultAllGone = true;
        } else if (TextUtils.equals(documentDetail.status, "draft") ||
                (TextUtils.equals(documentDetail.status, "completed") && TextUtils.isEmpty(documentDetail.receiverEmail))) {
            tvSendButton.setText(R.string.fill_done);
        } else if (TextUtils.equals(documentDetail.status, "sent") ||
                (TextUtils.equals(documentDetail.status, "viewed") && TextUtils.equals(documentDetail.type, "signYourSelf")) ||
                (TextUtils.equals(documentDetail.status, "completed") && !TextUtils.isEmpty(documentDetail.receiverEmail)) ||
                TextUtils.equals(documentDetail.status, "pending")) {
            updateDocument = true;
            tvSendButton.setText(R.string.fill_update);
        } else if (TextUtils.equals(documentDetail.status, "my signature required")) {
            tvSendButton.setText(R.string.fill_send);
        } else if ((TextUtils.equals(documentDetail.status, "viewed") && TextUtils.equals(documentDetail.type, "requestSignature")) ||
                TextUtils.equals(documentDetail.status, "overdue")) {
            updateDocument = true;
            tvSendButton.setText(R.string.fill_resend);
        } else if (TextUtils.equals(documentDetail.type, "signYourSelf") || TextUtils.isEmpty(documentDetail.type)) {
            tvSendButton.setText(R.string.fill_done);
        } else {
            tvSendButton.setText(R.string.fill_send);
        }
    }

    /**
     * load the recent annotations saved in pref for the recent menu
     */
    private void getRecentListFromPref() {
        // A missing or empty preference gives an empty list. Otherwise Gson reads the JSON array
        // into Info_RecentAnnotationModel objects.
        Type listType = new TypeToken<ArrayList<Info_RecentAnnotationModel>>() {
        }.getType();
        String recentList = sharedPreferences.getString("recent_annotation", "");
        listRecentAnnotation = new ArrayList<>();
        if (recentList == null || recentList.equalsIgnoreCase("")) {
            return;
        }
        listRecentAnnotation = new GsonBuilder().create().fromJson(recentList, listType);
    }

    /**
     * Reloads the recent list from preferences each time the sheet opens. The sheet shows a
     * placeholder text instead of the list when the list is empty.
     */
    private void recentDialog() {
        getRecentListFromPref();
        View view = getLayoutInflater().inflate(R.layout.info_signature_bottom, null);
        TextView textHeader = view.findViewById(R.id.mysignature);
        textHeader.setVisibility(View.GONE);
        TextView textViewNothing = view.findViewById(R.id.textViewNothing);
        recyclerView = view.findViewById(R.id.list);
        recentAnnotationListAdapter = new Info_RecentAnnotationListAdapter(this, listRecentAnnotation);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recentAnnotationListAdapter);
        if (listRecentAnnotation.size() > 0) {
            textViewNothing.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textViewNothing.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        recentAnnotationListAdapter.setOnItemClickListener(new Info_OnItemClickListener() {
            @Override
            public void onItemClick(final View v, int position) {
                removeSelection(0);
                removeBottomView();
                final View view = customGridLayoutManager.findViewByPosition(customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
                // "text" and "date" entries are placed again through the same adapter call with
                // their saved colour and style. "stamp" and "icon" entries keep the picked index
                // as text, which is parsed back to an int.
                if (listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("text") || listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("date")) {
                    editPDFAdapter.isDateAdded(listRecentAnnotation.get(position).getText(), view,
                            customGridLayoutManager.findFirstVisibleItemPosition(), listRecentAnnotation.get(position).getSelectedColor(),
                            listRecentAnnotation.get(position).isBold(), listRecentAnnotation.get(position).isItalic(), listRecentAnnotation.get(position).isUnderline());
                }else if(listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("sign")){
                    // For signatures the stored text is a file name under Info_Constant.sign_path; a
                    // gallery image keeps its absolute path.
                    editPDFAdapter.isSignAdded((listRecentAnnotation.get(position).getText().startsWith("/") ? "" : Info_Constant.sign_path) + listRecentAnnotation.get(position).getText(), view,
                            customGridLayoutManager.findFirstVisibleItemPosition());
                }else if (listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("stamp")){
                    editPDFAdapter.isStampAdded(view, customGridLayoutManager.findFirstVisibleItemPosition(), Integer.parseInt(listRecentAnnotation.get(position).getText()));
                }else if (listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("icon")){
                    editPDFAdapter.isIconAdded(view, customGridLayoutManager.findFirstVisibleItemPosition(), Integer.parseInt(listRecentAnnotation.get(position).getText()));
                }
            }
        });

        addBottomView(view);
    }

    /**
     * Text dialog whose seekbar and list are shared between two tabs. The colour tab lists colours
     * and makes the seekbar set opacity, and the font tab lists fonts and makes it set size. On
     * open, the current colour, size, opacity and font are written to preferences, and the preview
     * reads them back from there.
     */
    private void textDialog() {
        initColors();
        initFonts();
        final Dialog dialog = new Dialog(Info_EditDocument.this);
        dialog.setContentView(R.layout.info_profilebottom);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        recyclerView = dialog.findViewById(R.id.list);
        TextView datechange = dialog.findViewById(R.id.datechange);

        TextView tv_font = dialog.findViewById(R.id.tv_font);
        TextView tv_color = dialog.findViewById(R.id.tv_color);
        TextView tv_add_text = dialog.findViewById(R.id.tv_add_text);
        TextView tv_progress = dialog.findViewById(R.id.tv_progress);
        SeekBar seekbar_opacity = dialog.findViewById(R.id.seekbar_opacity);
        RelativeLayout dialog_root = dialog.findViewById(R.id.dialog_root);
        ImageView iv_done = dialog.findViewById(R.id.iv_done);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFrom(Info_EditDocument.this,v);
                dialog.dismiss();
            }
        });


        EditText edt_text = dialog.findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Done places non-empty text at the centre point and closes the dialog. Empty text shows a
        // toast and keeps it open.
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = edt_text.getText().toString();
                if (!string.isEmpty()) {
                    hideKeyboardFrom(Info_EditDocument.this, view);
                    editPDFAdapter.addText(Info_Constant.centreX, Info_Constant.centreY, string);
                    dialog.dismiss();
                   isSaveText=true;
                    addTextView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Info_EditDocument.this, "Please enter text..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fontFlag = true;

        // Consume touches so they don't reach views behind the dialog
        dialog_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new Info_ColorListAdapter(Info_EditDocument.this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View view, int pos) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The colour adapter passes the colour value as pos. It is kept in
                    // selectedTextColor and preferences, then the preview reads colour, opacity
                    // and font from preferences again.
                    selectedTextColor = pos;
                    seekbar_opacity.setProgressTintList(ColorStateList.valueOf(pos));
                    seekbar_opacity.setThumbTintList(ColorStateList.valueOf(pos));
                    getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                }
                int color = getPrefs().getInt("selectedTextColor", Color.RED);
                float opacity = getPrefs().getFloat("selectedTextOpacity", 1f);
                String file = getPrefs().getString("selectedTextFile", "font_file_1.ttf");
                edt_text.setTextColor(color);
                edt_text.setAlpha(opacity);
                edt_text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + file));
            }
        }));

        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float opacity;
                // In opacity mode, progress 0 to 100 becomes 0 to 1 and also fades the seekbar. In
                // size mode, progress is the raw size.
                if (fontFlag) {
                    opacity = i / 100f;
                    seekBar.setAlpha(opacity);
                    selectedTextOpacity = opacity;
                    tv_progress.setText("" + i);
                } else {
                    selectedTextSize = i;
                    tv_progress.setText("" + i);
                }

                // The preview shows the opacity being dragged; onStopTrackingTouch stores it when
                // the drag ends.
                int color = getPrefs().getInt("selectedTextColor", Color.RED);
                String file = getPrefs().getString("selectedTextFile", "font_file_1.ttf");
                edt_text.setTextColor(color);
                edt_text.setAlpha(selectedTextOpacity);
                edt_text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + file));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fontFlag) {
                    // Stores the value the drag ended on for whichever mode the seekbar is in, so
                    // the text placed next gets it.
                    getPrefs().edit().putFloat("selectedTextOpacity", selectedTextOpacity).apply();
                } else {
                    getPrefs().edit().putInt("selectedTextSize", selectedTextSize).apply();
                }
            }
        });
        // Only changes the tab backgrounds.
        tv_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_font.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                tv_color.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                tv_add_text.setBackgroundResource(R.drawable.info_editer_tools_selected_bg);
            }
        });

        tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontFlag = false;
                // Size mode shows the stored size on the seekbar.
                seekbar_opacity.setProgress(selectedTextSize);
                tv_font.setBackgroundResource(R.drawable.info_editer_tools_selected_bg);
                tv_color.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                datechange.setText("Size");
                recyclerView.setAdapter(new Info_FontListAdapter(Info_EditDocument.this, strings_fonts,
                        selectedTextColor, selectedTextOpacity
                        , new Info_FontListAdapter.OnItemclick() {
                    @Override
                    public void clicklistner(View view, String file) {
                        selectedTextFile = file;
                        getPrefs().edit().putString("selectedTextFile", selectedTextFile).apply();
                        datechange.setTypeface(Typeface.createFromAsset(
                                getAssets(), "fonts/" + file));

                        int color = getPrefs().getInt("selectedTextColor", Color.RED);
                        float opacity = getPrefs().getFloat("selectedTextOpacity", 1f);
                        String storedFile = getPrefs().getString("selectedTextFile", "font_file_1.ttf");
                        edt_text.setTextColor(color);
                        edt_text.setAlpha(opacity);
                        edt_text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + storedFile));


                    }
                }));
            }
        });

        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontFlag = true;
                datechange.setText("Opacity");
                // Opacity mode shows opacity as a percentage. For example, 0.4 shows as 40.
                seekbar_opacity.setProgress((int) (100 * selectedTextOpacity));
                tv_font.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                tv_color.setBackgroundResource(R.drawable.info_editer_tools_selected_bg);
                recyclerView.setAdapter(new Info_ColorListAdapter(Info_EditDocument.this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
                    @Override
                    public void clicklistner(View view, int pos) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            selectedTextColor = pos;
                            getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                            seekbar_opacity.setProgressTintList(ColorStateList.valueOf(pos));
                            seekbar_opacity.setThumbTintList(ColorStateList.valueOf(pos));
                        }
                    }
                }));
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekbar_opacity.setProgressTintList(ColorStateList.valueOf(selectedTextColor));
            seekbar_opacity.setThumbTintList(ColorStateList.valueOf(selectedTextColor));
        }

        // Seeds the preferences from the fields, so the previews and later readers see the current
        // values before anything changes.
        getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
        getPrefs().edit().putInt("selectedTextSize", selectedTextSize).apply();
        getPrefs().edit().putFloat("selectedTextOpacity", selectedTextOpacity).apply();
        getPrefs().edit().putString("selectedTextFile", selectedTextFile).apply();

        seekbar_opacity.setAlpha(selectedTextOpacity);
        seekbar_opacity.setProgress((int) (100 * selectedTextOpacity));
        datechange.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + selectedTextFile));

    }

    /**
     * The container holds one sheet at a time. Old content is removed, and the slide-up runs only
     * when the container was hidden.
     */
    private void addBottomView(View view) {
        layoutAction.removeAllViews();
        layoutAction.addView(view);
        if (layoutAction.getVisibility() == View.INVISIBLE || layoutAction.getVisibility() == View.GONE) {
            layoutAction.setVisibility(View.VISIBLE);
            layoutAction.startAnimation(slideUp);
        }
    }

    /**
     * Slides the container away only when it is visible. Its content stays until the next
     * addBottomView.
     */
    public void removeBottomView() {
        if (layoutAction.getVisibility() == View.VISIBLE) {
            layoutAction.setVisibility(View.GONE);
            layoutAction.startAnimation(slideDown);
        }
    }

    /**
     * Shows the save-text coach with a bottom margin of height, so the bottom controller below it
     * stays uncovered. For example, a 180 px controller leaves the lowest 180 px clear. The page
     * area stays disabled until the coach is done.
     */
    public void showSaveTextCoach(int height) {
        Log.e("Back ", " show");
        window.setStatusBarColor(getResources().getColor(R.color.fill_black70));
        coachmsg.setText(getResources().getString(R.string.fill_coach_mark_save_text));
        coachtitle.setText(getResources().getString(R.string.fill_text_save));
        coachdone.setText(getResources().getString(R.string.fill_gotit));
        enableDisableView(clickableRel, false);
        coachmarklayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, height);
        coachmarklayout.setLayoutParams(lp);
        bottomCoach.setVisibility(View.VISIBLE);
        linearLayoutTransparent.setMinimumHeight(height);
        linearLayoutTransparent.setVisibility(View.VISIBLE);
        textEdit.setVisibility(View.INVISIBLE);
    }
    /**
     * Shows the add-text coach and disables the page area. The done handler or hideAddTextcoach
     * clears it.
     */
    public void showAddTextcoach() {
        window.setStatusBarColor(getResources().getColor(R.color.fill_black70));
        coachmsg.setText(getResources().getString(R.string.fill_addtextcoachmsg));
        coachtitle.setText(getResources().getString(R.string.fill_addText));
        coachdone.setText(getResources().getString(R.string.fill_gotit));
        enableDisableView(clickableRel, false);
        coachmarklayout.setVisibility(View.VISIBLE);
    }
    /**
     * Enables the page area again, hides the coach and records "addtext" as seen.
     */
    public void hideAddTextcoach() {
        enableDisableView(clickableRel, true);
        coachmarklayout.setVisibility(View.GONE);
        window.setStatusBarColor(getResources().getColor(R.color.fill_signaturebg));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("addtext", true);
        editor.apply();
        editor.commit();
    }
    /**
     * Icon sheet: the upper list picks an icon, the lower list a tint and the seekbar the opacity.
     * Tint and alpha are read from and saved to "selectedIconColor" and "selectedIconAlpha". The
     * drag coach screen opens on each use while "dragcoach" is false.
     */
    private void icondialog() {
        boolean isWatched = sharedPreferences.getBoolean("dragcoach", false);

        View iconList = getLayoutInflater().inflate(R.layout.info__icon_bottom, null);
        ((TextView) iconList.findViewById(R.id.mysignature)).setVisibility(View.GONE);
        recyclerView = iconList.findViewById(R.id.list);
        recyclerView1 = iconList.findViewById(R.id.list1);
        iconListAdapter = new Info_IconListAdapter(this.iconsArray);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(iconListAdapter);

        initColors();


        SeekBar seekBar = iconList.findViewById(R.id.seekbar_opacity);
        TextView tv_progress = iconList.findViewById(R.id.tv_progress);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Info_ColorListAdapter colorListAdapter = new Info_ColorListAdapter(this, this.integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View itemView, int pos) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seekBar.setProgressTintList(ColorStateList.valueOf(pos));
                    seekBar.setThumbTintList(ColorStateList.valueOf(pos));
                    iconListAdapter.setColorTint(pos);

                    getPrefs().edit().putInt("selectedIconColor",pos).apply();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The seekbar's own alpha follows the progress, and that alpha is what is stored
                // when the drag ends. For example, progress 60 stores 0.6.
                seekBar.setAlpha(progress / 100.0f);
                tv_progress.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                iconListAdapter.setAlphaIcon(seekBar.getAlpha());
                getPrefs().edit().putFloat("selectedIconAlpha",seekBar.getAlpha()).apply();

            }
        });
        float savedAlpha = getPrefs().getFloat("selectedIconAlpha", 1.0f);
        int  savedIconColor = getPrefs().getInt("selectedIconColor", Color.BLACK);

        iconListAdapter.setAlphaIcon(savedAlpha);
        iconListAdapter.setColorTint(savedIconColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setProgressTintList(ColorStateList.valueOf(savedIconColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(savedIconColor));
            // Restores the seekbar from the saved alpha. For example, 0.6 sets progress to 60.
            seekBar.setProgress((int) (savedAlpha * 100));
        }
        seekBar.setAlpha(savedAlpha);


        recyclerView1.setAdapter(colorListAdapter);
        if (!isWatched) {
            Intent intent = new Intent(this, Info_Transparent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("screen", "dragcoach");
            startActivity(intent);
        }

        // A pick closes the sheet, moves the icon to the front of the recents or adds it there,
        // and places icon pos on the first fully visible page.
        iconListAdapter.setOnItemClickListener((itemView, pos) -> {

            removeSelection(5);
            removeBottomView();
            // Recent icons keep the index as text and the drawable id, so a later pick from the
            // recents parses the index back.
            Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("icon", false, false, false, -1, String.valueOf(pos), iconsArray[pos]);

            if (!isAnnoAvailableInRecent(model)) {
                storeRecentList(model);

            }
            editPDFAdapter.isIconAdded(Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition()), Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition(), pos);
        });

        addBottomView(iconList);
    }

    /**
     * Same layout and flow as icondialog, but over stampArray, with its own keys
     * "selectedStampColor" and "selectedStampAlpha" and red as the default tint.
     */
    private void stampdialog() {
        boolean isWatched = sharedPreferences.getBoolean("dragcoach", false);

        View iconList = getLayoutInflater().inflate(R.layout.info__icon_bottom, null);
        ((TextView) iconList.findViewById(R.id.mysignature)).setVisibility(View.GONE);
        recyclerView = iconList.findViewById(R.id.list);
        recyclerView1 = iconList.findViewById(R.id.list1);
        stampListAdapter = new Info_StampListAdapter(this.stampArray);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(stampListAdapter);

        initColors();


        SeekBar seekBar = iconList.findViewById(R.id.seekbar_opacity);
        TextView tv_progress = iconList.findViewById(R.id.tv_progress);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Info_ColorListAdapter colorListAdapter = new Info_ColorListAdapter(this, this.integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View itemView, int pos) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seekBar.setProgressTintList(ColorStateList.valueOf(pos));
                    seekBar.setThumbTintList(ColorStateList.valueOf(pos));
                    stampListAdapter.setColorTint(pos);

                    getPrefs().edit().putInt("selectedStampColor",pos).apply();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                seekBar.setAlpha(progress / 100.0f);
                tv_progress.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stampListAdapter.setAlphaIcon(seekBar.getAlpha());
                getPrefs().edit().putFloat("selectedStampAlpha",seekBar.getAlpha()).apply();

            }
        });

        float savedAlpha = getPrefs().getFloat("selectedStampAlpha", 1.0f);
        int  savedIconColor = getPrefs().getInt("selectedStampColor", Color.RED);

        stampListAdapter.setAlphaIcon(savedAlpha);
        stampListAdapter.setColorTint(savedIconColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setProgressTintList(ColorStateList.valueOf(savedIconColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(savedIconColor));
            seekBar.setProgress((int) (savedAlpha * 100));
        }
        seekBar.setAlpha(savedAlpha);

        recyclerView1.setAdapter(colorListAdapter);
        if (!isWatched) {
            Intent intent = new Intent(this, Info_Transparent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("screen", "dragcoach");
            startActivity(intent);
        }
        stampListAdapter.setOnItemClickListener(new Info_OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                removeSelection(4);
                removeBottomView();
                Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("stamp", false, false, false, -1, String.valueOf(pos), stampArray[pos]);

                if (!isAnnoAvailableInRecent(model)) {
                    storeRecentList(model);

                }
                editPDFAdapter.isStampAdded(Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition()), customGridLayoutManager.findFirstVisibleItemPosition(), pos);
            }
        });

        addBottomView(iconList);
    }

    /**
     * Date sheet: the upper list shows the formatted dates and the lower list colours or fonts.
     * Three swatches set selectedcolor, three toggles set bold, italic and underline, and the
     * title opens a date picker that reformats every entry.
     */
    private void datedialog() {
        boolean checkScreen = sharedPreferences.getBoolean("dragcoach", false);
        @SuppressLint("InflateParams") View contentview = getLayoutInflater().inflate(R.layout.info__date_bottom, null);
        recyclerView = contentview.findViewById(R.id.list);
        recyclerView1 = contentview.findViewById(R.id.list1);
        final TextView bold = contentview.findViewById(R.id.bold);
        TextView italic = contentview.findViewById(R.id.italic);
        TextView underline = contentview.findViewById(R.id.underline);
        TextView datechange = contentview.findViewById(R.id.datechange);
        final ImageView selectFont = contentview.findViewById(R.id.selectFont);
        if (!checkScreen) {
            Intent intent = new Intent(this, Info_Transparent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("screen", "dragcoach");
            startActivity(intent);
        }
        datechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @ColorInt int selectedTextColor = getPrefs().getInt("selectedTextColor", Color.RED);
                new SingleDateAndTimePickerDialog.Builder(Info_EditDocument.this)
                        .displayAmPm(false)
                        .backgroundColor(getResources().getColor(R.color.colorPrimary))
                        .mainColor(selectedTextColor)
                        .bottomSheet()
                        .title(getResources().getString(R.string.fill_changedate))
                        .titleTextColor(selectedTextColor)
                        .curved()
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // The picked date becomes myCalendar's time. All entries are
                                // rebuilt in the same list, so the adapter shows them after
                                // notifyDataSetChanged.
                                myCalendar.setTime(date);
                                LoadAllDates();
                                dateListAdapter.notifyDataSetChanged();
                            }
                        }).display();
            }
        });
        final ImageView bolsel = contentview.findViewById(R.id.boldsel);
        final ImageView italicsel = contentview.findViewById(R.id.italicsel);
        final ImageView undersel = contentview.findViewById(R.id.underlinesel);

        imgred = contentview.findViewById(R.id.imgred);
        imgblue = contentview.findViewById(R.id.imgblue);
        imgblack = contentview.findViewById(R.id.imgblack);
        round1 = contentview.findViewById(R.id.rounded1);
        round2 = contentview.findViewById(R.id.rounded2);
        round3 = contentview.findViewById(R.id.rounded3);

        PushDownAnim.setPushDownAnimTo(imgred, imgblue, imgblack, round1, round2, round3, bolsel, italicsel, undersel);
        // Each swatch shows only its own ring and replaces the adapter. The new adapter takes
        // selectedcolor and the isBold, isItalic and isUnderline fields as they are at that
        // moment, and the stored font.
        imgred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round1.setVisibility(View.VISIBLE);
                round2.setVisibility(View.GONE);
                round3.setVisibility(View.GONE);
                selectedcolor = ContextCompat.getColor(Info_EditDocument.this, R.color.fill_red);
                dateListAdapter = new Info_DateListAdapter(Info_EditDocument.this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
                dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getPrefs().getString("selectedTextFile", "font_file_1.ttf")));
                recyclerView.setAdapter(dateListAdapter);
                dateListAdapter.setOnDateItemClickListener(Info_EditDocument.this);
            }
        });


        imgblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round1.setVisibility(View.GONE);
                round2.setVisibility(View.VISIBLE);
                round3.setVisibility(View.GONE);
                selectedcolor = ContextCompat.getColor(Info_EditDocument.this, R.color.fill_blue);
                dateListAdapter = new Info_DateListAdapter(Info_EditDocument.this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
                dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getPrefs().getString("selectedTextFile", "font_file_1.ttf")));
                recyclerView.setAdapter(dateListAdapter);
                dateListAdapter.setOnDateItemClickListener(Info_EditDocument.this);
            }
        });
        imgblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round1.setVisibility(View.GONE);
                round2.setVisibility(View.GONE);
                round3.setVisibility(View.VISIBLE);
                selectedcolor = ContextCompat.getColor(Info_EditDocument.this, R.color.fill_black);
                dateListAdapter = new Info_DateListAdapter(Info_EditDocument.this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
                dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getPrefs().getString("selectedTextFile", "font_file_1.ttf")));
                recyclerView.setAdapter(dateListAdapter);
                dateListAdapter.setOnDateItemClickListener(Info_EditDocument.this);
            }
        });
        // The U label is drawn white and underlined through a span whose click does nothing.
        SpannableString content = new SpannableString("U");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));
                ds.setUnderlineText(true);
            }
        };
        content.setSpan(clickableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        underline.setText(content);

        // Shows the ring that matches the current selectedcolor. Any other colour leaves the rings
        // as the layout sets them.
        if (selectedcolor == ContextCompat.getColor(Info_EditDocument.this, R.color.fill_black)) {
            round1.setVisibility(View.GONE);
            round2.setVisibility(View.GONE);
            round3.setVisibility(View.VISIBLE);
        } else if (selectedcolor == ContextCompat.getColor(Info_EditDocument.this, R.color.fill_red)) {
            round1.setVisibility(View.VISIBLE);
            round2.setVisibility(View.GONE);
            round3.setVisibility(View.GONE);
        } else if (selectedcolor == ContextCompat.getColor(Info_EditDocument.this, R.color.fill_blue)) {
            round1.setVisibility(View.GONE);
            round2.setVisibility(View.VISIBLE);
            round3.setVisibility(View.GONE);
        }

        // Indicators are only switched on here, and the layout gives their starting state.
        if (isBold) {
            bolsel.setVisibility(View.VISIBLE);
        }
        if (isItalic) {
            italicsel.setVisibility(View.VISIBLE);
        }
        if (isUnderline) {
            undersel.setVisibility(View.VISIBLE);
        }
        dateListAdapter = new Info_DateListAdapter(this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(dateListAdapter);
        dateListAdapter.setOnDateItemClickListener(this);

        fontFlag = true;
        initColors();
        initFonts();

        //Bold
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle reads its indicator's visibility as the current state, flips it, and
                // pushes the new value to both the field and the adapter.
                if (bolsel.getVisibility() == View.VISIBLE) {
                    bolsel.setVisibility(View.GONE);
                    isBold = false;
                    dateListAdapter.setIsbold(false);
                } else {
                    bolsel.setVisibility(View.VISIBLE);
                    isBold = true;
                    dateListAdapter.setIsbold(true);
                }
            }
        });
        //italic
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (italicsel.getVisibility() == View.VISIBLE) {
                    italicsel.setVisibility(View.GONE);
                    isItalic = false;
                    dateListAdapter.setItalic(false);
                } else {
                    italicsel.setVisibility(View.VISIBLE);
                    isItalic = true;
                    dateListAdapter.setItalic(true);
                }
            }
        });
        //underline
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (undersel.getVisibility() == View.VISIBLE) {
                    undersel.setVisibility(View.GONE);
                    isUnderline = false;
                    dateListAdapter.setUnderline(false);
                } else {
                    undersel.setVisibility(View.VISIBLE);
                    isUnderline = true;
                    dateListAdapter.setUnderline(true);
                }
            }
        });
        //toggle between font list and color list
        selectFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the lower list between fonts and colours. fontFlag true means the colour
                // list is showing now.
                if (fontFlag) {
                    fontFlag = false;
                    selectFont.setImageResource(R.drawable.info_color_picker);
                    selectFont.setContentDescription(null);
                    recyclerView1.setAdapter(new Info_FontListAdapter(Info_EditDocument.this, strings_fonts, selectedTextColor, selectedTextOpacity, new Info_FontListAdapter.OnItemclick() {
                        @Override
                        public void clicklistner(View view, String filename) {
                            selectedTextFile = filename;
                            dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + selectedTextFile));
                            dateListAdapter.notifyDataSetChanged();
                            getPrefs().edit().putString("selectedTextFile", selectedTextFile).apply();
                        }
                    }));
                } else {
                    fontFlag = true;
                    selectFont.setImageResource(R.mipmap.skyfill_icn_font);
                    selectFont.setContentDescription(getString(R.string.edit_font));
                    recyclerView1.setAdapter(new Info_ColorListAdapter(Info_EditDocument.this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
                        @Override
                        public void clicklistner(View view, int color) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                selectedTextColor = color;
                                dateListAdapter.setColor(selectedTextColor);
                                dateListAdapter.notifyDataSetChanged();
                                getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                            }
                        }
                    }));
                }
            }
        });
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The lower list starts with colours. A colour pick recolours the date list and is saved.
        recyclerView1.setAdapter(new Info_ColorListAdapter(this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View view, int color) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTextColor = color;
                    dateListAdapter.setColor(selectedTextColor);
                    dateListAdapter.notifyDataSetChanged();
                    getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                }
            }
        }));

        // The adapter starts with the stored colour and font, by default red and font_file_1.ttf.
        int color = getPrefs().getInt("selectedTextColor", Color.RED);
        String fileName = getPrefs().getString("selectedTextFile", "font_file_1.ttf");

        dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fileName));
        dateListAdapter.setColor(color);

        addBottomView(contentview);
    }

    /**
     * One-slider sheet for the named adjustment. Each move replaces the page's colour filter, and
     * a name matching no branch gives a bare sheet with no listener.
     */
    private void filterdialog(String filter) {
        View contentview = getLayoutInflater().inflate(R.layout.info__filter_bottom, null);
        final SeekBar seekBar = contentview.findViewById(R.id.seekbar);
        ImageView iv_filter = contentview.findViewById(R.id.iv_filter);
        if (filter.equalsIgnoreCase("contrast")) {
            iv_filter.setImageResource(R.drawable.ic_info_contrast);
            // 0 leaves the page unchanged.
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        // Progress divided by 100. For example, 50 gives 0.5.
                        imageview.setColorFilter(ColorFilterGenerator.adjustContrast(i / 100.0f));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else if (filter.equalsIgnoreCase("brightness")) {
            iv_filter.setImageResource(R.drawable.ic_info__brightness);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        // Passed to setBrightness, where 100 is the point that leaves the page
                        // unchanged.
                        imageview.setColorFilter(setBrightness(i));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (filter.equalsIgnoreCase("saturation")) {
            iv_filter.setImageResource(R.drawable.ic_info_saturation);
            // 0..512, starting at 256, the value that leaves the page unchanged.
            seekBar.setMax(512);
            seekBar.setProgress(256);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        int progress = seekBar.getProgress() - 256;
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        imageview.setColorFilter(ColorFilterGenerator.adjustSaturation(progress / 256f));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (filter.equalsIgnoreCase("hue")) {
            iv_filter.setImageResource(R.drawable.ic_info_hue);
            // 0..512, starting at 256, the value that leaves the page unchanged.
            seekBar.setMax(512);
            seekBar.setProgress(256);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        int progress = seekBar.getProgress() - 256;
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        // Same scale as in the adjust sheet. For example, progress 128 gives -128
                        // and then -180 degrees.
                        imageview.setColorFilter(ColorFilterGenerator.adjustHue(progress * 360f / 256));
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        addBottomView(contentview);
    }

    /**
     * Rebuilds ListOfDates and Info_Constant.ListOfOrders together. A saved "dateorderlist"
     * supplies the patterns, and without one 15 built-in patterns are used. Each pattern formats
     * myCalendar's current time.
     */
    private void LoadAllDates() {
        final String ListBeenSaved = sharedPreferences.getString("dateorderlist", "");
        ListOfDates.clear();
        Info_Constant.ListOfOrders.clear();
        if (ListBeenSaved != null && !ListBeenSaved.equalsIgnoreCase("")) {
            // The saved text looks like "[MM/dd/yy/split, dd/MM/yyyy/split, ...]". The brackets
            // are removed, and splitting on "/split," leaves parts such as " dd/MM/yyyy" with a
            // leading space. At least 15 parts are needed, because part 14 is read before the size
            // check.
            String unbracketed = ListBeenSaved.replaceAll("\\[", "").replaceAll("\\]", "");
            String[] split = unbracketed.split("/split,");
            // The last part keeps its "/split" because no comma follows it.
            split[14] = split[14].replace("/split", "");
            Info_Constant.ListOfOrders.addAll(Arrays.asList(split));
            Date date = myCalendar.getTime();
            // Dates are built only when exactly 15 patterns were read. Otherwise ListOfDates stays
            // empty.
            if (Info_Constant.ListOfOrders.size() == 15) {
                for (int i = 0; i < Info_Constant.ListOfOrders.size(); i++) {
                    // replaceFirst removes the leading space that the split left.
                    SimpleDateFormat format = new SimpleDateFormat(Info_Constant.ListOfOrders.get(i).replaceFirst(" ", ""));
                    ListOfDates.add(format.format(date));
                }
            }
        } else {
            Date date = myCalendar.getTime();
            //01
            SimpleDateFormat dformat = new SimpleDateFormat("MM/dd/yy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //02
            dformat = new SimpleDateFormat("dd/MM/yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //03
            dformat = new SimpleDateFormat("MM-dd-yy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //04
            dformat = new SimpleDateFormat("MMM-yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //05
            dformat = new SimpleDateFormat("MM/dd/yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //06
            dformat = new SimpleDateFormat("MM-dd-yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //07
            dformat = new SimpleDateFormat("dd/MM/yy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //08
            dformat = new SimpleDateFormat("MM.dd.yy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //09
            dformat = new SimpleDateFormat("MM.dd.yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //10
            dformat = new SimpleDateFormat("dd.MM.yy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //11
            dformat = new SimpleDateFormat("MMM dd, yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //12
            dformat = new SimpleDateFormat("EEE MMM dd, yyyy");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //13
            dformat = new SimpleDateFormat("MMM dd, hh:mm a");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //14
            dformat = new SimpleDateFormat("EEE, dd MMMM yyyy hh:mm:ss z");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //15
            dformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss z");
            ListOfDates.add(dformat.format(date));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
        }
    }

    /**
     * Dispatches on request code. Every exception in here is swallowed, so
     * a failing branch leaves the screen unchanged without any message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Tag", "onActivityResult  i " + requestCode + " i2 " + resultCode);
        try {


            if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                // Read before the rebind so the scroll below returns to the cropped page.
                int croppedPage = this.editedPage;
                // A capture made before the crop would bring the uncropped page back.
                new File(Info_Constant.ExportPath, (int) Info_Constant.Rec_id + "/Page_" + croppedPage + ".jpg").delete();
                // Setting the adapter again rebinds every page view so the cropped image is
                // loaded, and the scroll then returns to the cropped page.
                this.editPDFAdapter.notifyDataSetChanged();
                this.pdfrecyclverview.setAdapter(this.editPDFAdapter);
                ((LinearLayoutManager) this.pdfrecyclverview.getLayoutManager()).scrollToPosition(croppedPage);
                return;
            }
            // The signature list is rebuilt only on RESULT_OK and when a sheet list exists.
            if (requestCode == 101) {
                if (resultCode == RESULT_OK && this.recyclerView != null) {
                    getAllSignature();
                    this.signatureListAdapter = new Info_SignatureListAdapter(this, this.strList);
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    this.recyclerView.setAdapter(this.signatureListAdapter);
                    this.signatureListAdapter.setOnItemClickListener(this);
                }
            } else if (requestCode == 102 && this.recyclerView != null) {
                getAllText();
                this.textListAdapter = new Info_TextListAdapter(this, this.ListOfText, this.selectedcolor, this.isBold, this.isItalic, this.isUnderline, this.editPDFAdapter);
                this.recyclerView.setAdapter(this.textListAdapter);
                this.textListAdapter.setOnTextItemClickListener(this);
            }
            // Category result: shows the chosen category when it is known and "Other" otherwise.
            // The adapter's text popup is reopened on any result code.
            if (requestCode == 103) {
                if (resultCode == RESULT_OK) {
                    if (Info_Constant.orderofcategory.contains(Info_Constant.selectedCategory)) {
                        this.othercate.setText(Info_Constant.selectedCategory);
                    } else {
                        this.othercate.setText("Other");
                    }
                }
                this.editPDFAdapter.headup_popup(this.editPDFAdapter.addTextEdittext);
            }
            // Export result. RESULT_OK returns 11 for resultAllGone documents and RESULT_OK
            // otherwise, then closes the editor. Any other code only hides the spinner.
            if (requestCode == 201) {
                hideLoadingView();
                if (this.resultAllGone && resultCode == RESULT_OK) {
                    setResult(11);
                    finish();
                } else if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            if (requestCode == 505 && resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("ImageSticker");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the size, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int height = options.outHeight;
                int width = options.outWidth;
                // Sides of 150 px or more are halved. The full decode below recomputes them from
                // the real bitmap, so a 600x300 image becomes 300x150 and a 120x200 image becomes
                // 120x100.
                if (height >= 150) {
                    height /= 2;
                }
                if (width >= 150) {
                    width /= 2;
                }
                Bitmap stickerBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
                if (stickerBitmap.getHeight() >= 150) {
                    height = stickerBitmap.getHeight() / 2;
                }
                if (stickerBitmap.getWidth() >= 150) {
                    width = stickerBitmap.getWidth() / 2;
                }
                // Creates the gallery folder before the first save.
                if (!new File(Info_Constant.gallery_path).exists()) {
                    new File(Info_Constant.gallery_path).mkdirs();
                    new File(Info_Constant.gallery_path).mkdir();
                }


                try {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(stickerBitmap, width, height, true);
                    // Named after the current time in milliseconds and saved as PNG, then placed
                    // as a sticker through OnGalleryItem.
                    File file = new File(Info_Constant.gallery_path + new Date().getTime() + ".png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    OnGalleryItem(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the signature sheet over strList. Picks arrive in onItemClick, and any exception is
     * swallowed.
     */
    private void signaturedialog() {
        try {
            this.isFromsignature = true;
            View signatureSheet = getLayoutInflater().inflate(R.layout.info_signature_bottom, null);
            this.recyclerView = signatureSheet.findViewById(R.id.list);
            this.signatureListAdapter = new Info_SignatureListAdapter(this, this.strList);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.recyclerView.setAdapter(this.signatureListAdapter);
            this.signatureListAdapter.setOnItemClickListener(this);
            addBottomView(signatureSheet);
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps at most ten entries. When the list is full, the last entry is dropped before the new
     * one goes to the front, then the list is saved.
     */
    public void storeRecentList(Info_RecentAnnotationModel model) {
        try {
            if (this.listRecentAnnotation.size() == 10) {
                this.listRecentAnnotation.remove(this.listRecentAnnotation.size() - 1);
            }
            this.listRecentAnnotation.add(0, model);
            setRecentListInPref();
        } catch (Exception ignored) {
        }
    }

    /**
     * Serialises the whole list to JSON under "recent_annotation".
     */
    public void setRecentListInPref() {
        String json = new Gson().toJson(this.listRecentAnnotation);
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString("recent_annotation", json);
        edit.apply();
        edit.commit();
    }

    /**
     * Looks for an entry with the same type, style flags, colour, resource id and text, ignoring
     * case in the text. A match is moved to the front and saved, and true is returned. False tells
     * the caller to add the entry, so placing a date already third in the list moves it to first.
     */
    public boolean isAnnoAvailableInRecent(Info_RecentAnnotationModel model) {
        int i = 0;
        try {


            while (true) {
                try {
                    if (i >= this.listRecentAnnotation.size()) {
                        return false;
                    }
                    try {
                        if (this.listRecentAnnotation.get(i).getAnnotation_type().equalsIgnoreCase(model.getAnnotation_type()) && this.listRecentAnnotation.get(i).isBold() == model.isBold() && this.listRecentAnnotation.get(i).isItalic() == model.isItalic() && this.listRecentAnnotation.get(i).isUnderline() == model.isUnderline() && this.listRecentAnnotation.get(i).getSelectedColor() == model.getSelectedColor() && this.listRecentAnnotation.get(i).getText().equalsIgnoreCase(model.getText()) && this.listRecentAnnotation.get(i).getResourceImage() == model.getResourceImage()) {
                            try {
                                this.listRecentAnnotation.remove(i);
                                this.listRecentAnnotation.add(0, model);
                                setRecentListInPref();
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    i++;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            return false;
        }
    }

    /**
     * Signature pick: records a "sign" recent with colour -1 and the bare file name, then places
     * sign_path plus that name on the first visible page.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            removeSelection(2);
            removeBottomView();


            Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("sign", false, false, false, -1, this.strList.get(position), -1);
            if (!isAnnoAvailableInRecent(model)) {
                storeRecentList(model);
            }
            View pageView = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            this.editPDFAdapter.isSignAdded(Info_Constant.sign_path + this.strList.get(position), pageView, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition());
        } catch (Exception ignored) {
        }
    }

    /**
     * Gallery images are recorded as "sign" recents with their absolute path. recentDialog
     * recognises that path by its leading slash.
     */
    public void OnGalleryItem(String imagePath) {
        try {
            removeSelection(7);
            removeBottomView();

            Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("sign", false, false, false, -1, imagePath, -1);
            if (!isAnnoAvailableInRecent(model)) {
                storeRecentList(model);
            }
            View pageView = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            this.editPDFAdapter.isSignAdded(imagePath, pageView, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition());
        } catch (Exception ignored) {
        }
    }

    /**
     * Date pick from the sheet: the date is placed with the current style and recorded in the
     * recents.
     */
    @Override
    public void ItemClick(View view, int position) {
        try {
            removeSelection(3);
            removeBottomView();
            // The date is placed in the colour the list shows it in.
            this.selectedcolor = this.dateListAdapter.getColor();

            Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("date", this.isBold, this.isItalic, this.isUnderline, this.selectedcolor, this.ListOfDates.get(position), -1);
            if (!isAnnoAvailableInRecent(model)) {
                storeRecentList(model);
            }
            View pageView = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            this.editPDFAdapter.isDateAdded(this.ListOfDates.get(position), pageView, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition(), this.selectedcolor, this.isBold, this.isItalic, this.isUnderline);
        } catch (Exception ignored) {
        }
    }

    /**
     * Flattens one page view into a bitmap. The page image is drawn at its laid-out size, then the
     * sticker layer and, if present, the brush layer, each created at the image's size. Returns
     * null when the view, the image, the sticker layer or any step fails, including running out of
     * memory.
     */
    public Bitmap getBitmapFromView(View view) {
        if (view != null) {
            try {
                Info_StickerView stickerView = view.findViewById(R.id.sticker_view);
                Info__BrushDrawingView brushDrawingView = view.findViewById(R.id.drawing_view);
                ImageView imageView = view.findViewById(R.id.imgDisplay);
                // Drawn into a bitmap of its own: a drawing cache left on the view would be shown on
                // screen in its place, at the size and with the look of this moment.
                Bitmap drawingCache = null;
                // A page image with no width or height yet leaves drawingCache null and falls back
                // below.
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    drawingCache = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                    imageView.draw(new Canvas(drawingCache));
                }
                // The drawing is null when the view has not been laid out.
                // The drawable's own bitmap is used instead, and a copy of it is tried if that
                // access throws.
                if (drawingCache == null) {
                    try {
                        drawingCache = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } catch (Exception e) {
                        try {
                            drawingCache = Bitmap.createBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return null;
                        }
                        e.printStackTrace();
                    }
                }

                Bitmap stickerLayer;
                try {
                    // Every input of the composite must exist. The sticker layer is sized to the
                    // page image.
                    if (stickerView == null || imageView == null || imageView.getDrawable() == null || drawingCache == null) {
                        return null;
                    }
                    stickerLayer = stickerView.createBitmap(drawingCache.getWidth(), drawingCache.getHeight());
                } catch (Exception e) {
                    return null;
                }
                if (stickerLayer == null) {
                    return null;
                }

                if (brushDrawingView == null) {
                    return overlay(drawingCache, stickerLayer);
                }
                Bitmap brushLayer = brushDrawingView.createBitmap(drawingCache.getWidth(), drawingCache.getHeight());
                if (brushLayer != null) {
                    return overlay(drawingCache, stickerLayer, brushLayer);
                }
                // With no brush bitmap, only the image and the stickers are combined.
                return overlay(drawingCache, stickerLayer);
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
                return null;
            } catch (Exception e4) {
                e4.printStackTrace();
                return null;
            }
        }
        Log.e("stickerView", "Null");
        return null;
    }

    /**
     * The result takes the base's size and config. The layer is drawn at the top-left corner, so
     * any part beyond the base is clipped.
     */
    public Bitmap overlay(Bitmap base, Bitmap layer) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(base, new Matrix(), null);
            canvas.drawBitmap(layer, 0.0f, 0.0f, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like the two-layer overlay, with a third layer drawn last and so on top.
     */
    public Bitmap overlay(Bitmap base, Bitmap layer, Bitmap topLayer) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(base, new Matrix(), null);
            canvas.drawBitmap(layer, 0.0f, 0.0f, null);
            canvas.drawBitmap(topLayer, 0.0f, 0.0f, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales each axis to the exact target on its own. For example, 800x1200 to 100x100 uses
     * factors 0.125 and about 0.083, so the aspect ratio is not kept.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Text list pick: placed with the current colour and style and recorded as a "text" recent. A
     * position beyond the list places nothing.
     */
    @Override
    public void clicklistner(View view, int position) {
        try {

            removeSelection(1);
            removeBottomView();


            View pageView = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            if (this.ListOfText.size() > position) {
                Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("text", this.isBold, this.isItalic, this.isUnderline, this.selectedcolor, this.ListOfText.get(position), -1);
                if (!isAnnoAvailableInRecent(model)) {
                    storeRecentList(model);
                }
                this.editPDFAdapter.isDateAdded(this.ListOfText.get(position), pageView, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition(), this.selectedcolor, this.isBold, this.isItalic, this.isUnderline);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A shown keyboard (height above 0) swaps the bottom controller for othersaveCate, and a
     * hidden one swaps them back. On hiding, if othersaveCate was showing and no category is being
     * chosen, the adapter gets "save" or "cancel" according to isSaveText.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Any other orientation is logged as landscape.
        String orientationLabel = orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onKeyboardHeightChanged in pixels: ");
        stringBuilder.append(height);
        stringBuilder.append(" ");
        stringBuilder.append(orientationLabel);
        Log.i("", stringBuilder.toString());
        Log.e("Keyboard_Height", "" + height);
        if (height > 0) {
            // A keyboard opening ends category choosing.
            this.isChooseCategory = false;
            if (this.bottomController.getVisibility() != View.GONE) {
                try {
                    this.bottomController.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.othersaveCate.getVisibility() != View.VISIBLE) {
                this.othersaveCate.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.bottomController.getVisibility() != View.VISIBLE) {
                this.bottomController.setVisibility(View.VISIBLE);
            }
            if (this.othersaveCate.getVisibility() != View.GONE) {
                this.othersaveCate.setVisibility(View.GONE);
                if (!this.isChooseCategory) {
                    this.editPDFAdapter.eventOfText(this.isSaveText ? "save" : "cancel");
                }
            }
        }
        // Only positive heights are kept, so Info_Constant.keyboardHeight holds the last real
        // keyboard height.
        if (height > 0) {
            Info_Constant.keyboardHeight = height;
        }
    }

    /**
     * Updates only the field. getTextScale overwrites it from the database when a row exists.
     */
    public void updateTextScale(float textScale) {
        this.textScale = textScale;
    }

    /**
     * Only logs the captured page index and record id.
     */
    @Override
    public void isImageCaptured(int index, int recId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("index:");
        stringBuilder.append(index);
        stringBuilder.append(" rec_id:");
        stringBuilder.append(recId);
        Log.e("Recycler_View", stringBuilder.toString());
    }

    /**
     * Brightens above 100 by drawing white over the image and darkens below 100 by drawing black
     * atop it, with alpha rising 2.55 per step. For example, 150 gives white at alpha 127, 40
     * gives black at alpha 153, and 100 gives alpha 0, which changes nothing.
     */
    public static PorterDuffColorFilter setBrightness(int percent) {
        if (percent >= 100) {
            int alpha = (((percent - 100) * 255) / 100);
            return new PorterDuffColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        }
        int alpha = (((100 - percent) * 255) / 100);
        return new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Makes sure the folder and an empty <filename>.pdf exist under
     * Info_Constant.ExportedPath/<record id>, then starts the export thread. An IOException stops
     * it before the thread starts.
     */
    private void instanceExport() {

        try {
            new File(documentDetail.filePath);

            File exportFile = new File(Info_Constant.ExportedPath + (int) Info_Constant.Rec_id + "/" + documentDetail.filename + ".pdf");
            if (!exportFile.getParentFile().exists()) {
                exportFile.getParentFile().mkdirs();
            }
            if (!exportFile.exists()) {
                exportFile.createNewFile();
            }

            manipulatePdf(documentDetail.filename);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts Info_EditDocumentExportThread with this activity.
     */
    public void manipulatePdf(String filename) {
        new Info_EditDocumentExportThread(this).start();
    }

    /**
     * Sets the record's export flag to 1 when isOwner is "0" or Info_Constant.isSubscribed is "1".
     * Otherwise the row is left unchanged.
     */
    public void readyToExport() {
        if (this.documentDetail.isOwner.equalsIgnoreCase("0")) {
            this.db.open();
            this.db.updateExport((int) Info_Constant.Rec_id, 1);
            this.db.close();
        } else if (Info_Constant.isSubscribed.equalsIgnoreCase("1")) {
            this.db.open();
            this.db.updateExport((int) Info_Constant.Rec_id, 1);
            this.db.close();
        }
    }

        /**
         * Rebuilds the list of font asset names on each call. Each name is loaded from
         * fonts/<name>.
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
         * Fills the colour id list only while it is null or empty, so repeated calls keep the same
         * list.
         */
        public void initColors () {
        if (this.integers_colors == null || this.integers_colors.size() == 0) {
            this.integers_colors = new ArrayList<>();
            this.integers_colors.add(Integer.valueOf(R.color.white));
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

    /**
     * Every caller gets the same named preference file.
     */
    public SharedPreferences getPrefs() {
        // A named file separate from the default preferences in sharedPreferences, so keys written
        // through one are not seen through the other.
        return getSharedPreferences("velrilio.camerascaneapp.documentscanner", Context.MODE_PRIVATE);
    }

    /**
     * Opens the filter sheet for Info_Constant.SelectedPage. The source is the page's JPEG capture
     * when one exists, and otherwise the page PNG under MyApp.ROOT plus RecentPath. That file is
     * decoded for the working copy, the original and the thumbnails.
     */
    public void loadFilter() {
        View customLayout = getLayoutInflater().inflate(R.layout.filter_bottom_view, null);
        recycler_view = customLayout.findViewById(R.id.recycler_view);
        thumbnailItems = new ArrayList<>();
        adapter = new ThumbnailAdapter(thumbnailItems, Info_EditDocument.this, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(Info_EditDocument.this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        recycler_view.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        recycler_view.setAdapter(adapter);

        File file = new File(Info_Constant.ExportPath, Info_Constant.Rec_id + "/"
                + "" + "Page_" + Info_Constant.SelectedPage + ".jpg");
        // A capture already holds the page's adjustment (its colour filter).
        filterOnCapture = file.exists();
        // If decoding fails, the exception is logged and the sheet still opens, possibly without
        // thumbnails.
        try {
            if (file.exists()) {
                filteredBmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                originalBmp = BitmapFactory.decodeFile(file.getAbsolutePath());

                displayThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()));

                Log.e("Tag", "ExportPath  " + file.getAbsolutePath());
            } else {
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

        addBottomView(customLayout);
    }

    /**
     * Each pick filters a fresh mutable ARGB_8888 copy of originalBmp, so picks do not accumulate,
     * and shows the result on the current page.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        filteredBmp = originalBmp.copy(Bitmap.Config.ARGB_8888, true);
        filter.processFilter(filteredBmp);

        View v = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
        if (v != null) {
            ((ImageView) v.findViewById(R.id.imgDisplay)).setImageBitmap(filteredBmp);
            if (filterOnCapture) {
                // The colour filter would apply the adjustment a second time.
                ((ImageView) v.findViewById(R.id.imgDisplay)).clearColorFilter();
            }
        }
        Log.e("Tag", "bitmap " + finalBmp);
    }

    /**
     * Builds the thumbnails off the main thread. The page is shrunk to 100x100, a "Normal" item is
     * followed by one item per filter in the library's filter pack, the thumbnail manager
     * processes them, and the adapter refreshes on the UI thread. The manager's earlier thumbnails
     * are cleared first.
     */
    private void displayThumbnail(final Bitmap bmp) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                try {
                    Bitmap smallerBitmap = getResizedBitmap(bmp, 100, 100);
                    if (smallerBitmap == null) {
                        return;
                    }

                    ThumbnailsManager.clearThumbs();
                    thumbnailItems.clear();
                    ThumbnailItem noFilterThumb = new ThumbnailItem();
                    noFilterThumb.image = smallerBitmap;
                    noFilterThumb.filterName = "Normal";
                    ThumbnailsManager.addThumb(noFilterThumb);
                    List<Filter> filters = FilterPack.getFilterPack(Info_EditDocument.this);

                    for (Filter filter : filters) {
                        ThumbnailItem item = new ThumbnailItem();
                        item.image = smallerBitmap;
                        item.filter = filter;
                        item.filterName = filter.getName();
                        ThumbnailsManager.addThumb(item);
                    }

                    thumbnailItems.addAll(ThumbnailsManager.processThumbs(Info_EditDocument.this));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                } catch (Exception e) {
                    Log.e("Tag", "Exception   " + e.getMessage());
                }

            }
        };
        new Thread(r).start();
    }

    /**
     * Writes one page's composite as Page_<n>.jpg at JPEG quality 100 under
     * Info_Constant.ExportPath/<record id>. Nothing is written when the page has no view or
     * composing fails. loadFilter reads this file, and a crop result deletes it.
     */
    public class CapturePageBitmap extends AsyncTask<Void, Void, Void> {
        int pageNumber, rec_id;

        /**
         * Keeps the page index and record id as they were when the page was left, so later page
         * changes do not alter which file is written.
         */
        CapturePageBitmap(int pageNumber, int rec_id) {
            this.pageNumber = pageNumber;
            this.rec_id = rec_id;
            Log.e("EditedPage", "index:" + pageNumber);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Only pages that the layout manager still holds a view for can be captured. Others
            // are logged and skipped.
            if (customGridLayoutManager == null || customGridLayoutManager.findViewByPosition(pageNumber) == null) {
                Log.e("Recycler_View", "Null");
            } else {
                Log.e("Recycler_View", "True");
                Bitmap bitmap = getBitmapFromView(customGridLayoutManager.findViewByPosition(this.pageNumber));
                if (bitmap == null) {
                    return null;
                }
                File dir = new File(Info_Constant.ExportPath, this.rec_id + "/");
                if (!dir.exists()) {
                    dir.mkdirs();
                    dir.mkdir();
                }
                try {
                    // Overwrites any earlier capture of the same page.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(Info_Constant.ExportPath,
                            this.rec_id + "/Page_" + this.pageNumber + ".jpg"));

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
