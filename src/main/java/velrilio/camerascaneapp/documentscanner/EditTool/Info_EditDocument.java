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

/*
 * Document editor screen: view references, adapters, layouts, shared state
 * and editing settings.
 */
public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {
    /**
     * Matches the camera result to its request. It must differ from every other request code this
     * activity uses, or results would be handled by the wrong branch.
     */
    public static final int CAMERA_REQUEST_CODE = 341;
    /**
     * Static, so every instance of this screen shares one value, and the most recent assignment
     * wins.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    /**
     * Static like the layout manager above. It is shared across instances and keeps whatever was
     * last assigned to it.
     */
    public static Info_CustomRecyclerView pdfrecyclverview;
    /**
     * LinkedList allows cheap insertion and removal at either end.
     */
    LinkedList<String> ListOfDates = new LinkedList<>();
    public LinkedList<String> ListOfText = new LinkedList<>();
    /**
     * Stays 0 until it is measured. Any layout math that uses it before then gets no offset.
     */
    public int actionBarHeight = 0;
    public int deviceHeight;
    public Info_DocumentDetail documentDetail;
    /**
     * Annotation lists keyed by an Integer. A key with no entry yet returns null from get, so
     * callers must create the list before adding to it.
     */
    HashMap<Integer, ArrayList<Info_PDFAnnotation>> annotationHashMap = new HashMap<>();
    int bottomSheetHeight = 0;
    int editedPage = 0;
    /**
     * Holds an earlier value of editedPage. Both start at 0, so before any edit they compare
     * equal.
     */
    int editedPage_OLD = 0;
    String header = "Sample - Try It!";
    /**
     * Twelve entries with indices 0 to 11. A position outside that range throws
     * ArrayIndexOutOfBoundsException, and reordering the array changes which drawable each
     * position shows.
     */
    int[] iconsArray = {
            R.drawable.info_icon0, R.drawable.info_icon1, R.drawable.info_icon2, R.drawable.info_icon3,
            R.drawable.info_icon4, R.drawable.info_icon5, R.drawable.info_icon6, R.drawable.info_icon7,
            R.drawable.info_icon8, R.drawable.info_icon9, R.drawable.info_icon10, R.drawable.info_icon11
    };
    boolean isBold = false;
    public boolean isChooseCategory = false;
    boolean isFromsignature = false;
    boolean isItalic = false;
    public boolean isSaveText = false;
    boolean isUnderline = false;
    public ArrayList<Info_RecentAnnotationModel> listRecentAnnotation = new ArrayList<>();
    private boolean needToDownloadFile = false;
    private boolean resultAllGone = false;
    int selectedcolor = 0;
    /**
     * Holds a single entry, so only index 0 is valid.
     */
    int[] stampArray = {R.drawable.ic_close_color};
    private List<String> strList = new ArrayList<>();
    /**
     * Starts at 0 until it is assigned. A scale of 0 would size text to nothing if it were used
     * before then.
     */
    public float textScale = 0;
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
     * The paint size and the paint colour flag below both start at 10.
     */
    int flag_paintSize = 10;
    int flag_paintcolor = 10;
    Info_TextListAdapter textListAdapter;
    ImageView flag_paint_imgbrush, flag_paint_round1, flag_paint_rounded_brush;
    int currentPositionPassed = 0;
    ArrayList<Integer> integers_colors = new ArrayList<>();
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
    String selectedTextFile = "font_file_1.ttf";
    boolean fontFlag = true;
    /**
     * Starts at full opacity.
     */
    float selectedTextOpacity = 1.0F;
    /**
     * Default text size used until the user changes it.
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
     * Default text colour before the user picks one. It is an ARGB int, not a resource id.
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
    Bitmap originalBmp;
    Info_CommonFunction function;
    Fill_DBAdapter db;
    Calendar myCalendar;
    int pageCount;
    Window window1;
    SharedPreferences sharedPreferences;
    private RelativeLayout overlay;
    private Info_KeyboardHeightProvider keyboardHeightProvider;
    private Sprite sprite;
    private SpinKitView spinKitView;
    private Animation slideUp;
    private Animation slideDown;

    static {
        // Runs once, when the class is first loaded and before any instance exists. The
        // photofilters library's filters call native code from this library. If it cannot be
        // loaded, an UnsatisfiedLinkError is thrown and this screen cannot start.
        System.loadLibrary("NativeImageProcessor");
    }
}
