package velrilio.camerascaneapp.documentscanner.EditTool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.ybq.android.spinkit.SpinKitView;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightProvider;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CommonFunction;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomRecyclerView;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_PDFAnnotation;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_RVPageScrollState;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_RVPagerSnapHelperListenable;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_RVPagerStateListener;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_VisiblePageState;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor screen for one stored document: a horizontal pager of its pages with text, date,
 * signature, drawing and adjust tools.
 */
public class Info_EditDocument  extends AppCompatActivity implements View.OnClickListener ,
        Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {

    /**
     * Static: each onCreate replaces these, and every user of the class sees the latest pager.
     */
    public static Info_CustomRecyclerView pdfrecyclverview;
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    public int actionBarHeight = 0;
    public LinearLayout layoutAction;
    public TableLayout layoutOther;
    public TextView textViewSuggestion;
    public RecyclerView recyclerViewTextSuggestions;
    public TextView drawEdit;
    public LinearLayout ll_drawEdit;
    LinearLayout colorLayout;
    ImageView flag_paint_imgbrush;
    ImageView flag_paint_rounded_brush;
    ImageView flag_paint_round1;
    public LinearLayout othersaveCate;
    public TextView othercate;
    ImageView imgcolorPicker;
    public LinearLayout bottomController;
    Toolbar toolbar;
    public LinearLayout addTextView;
    public Info_EditPDFAdapter editPDFAdapter;
    Info_CommonFunction function;
    public Info_DocumentDetail documentDetail;
    public int deviceHeight;
    SharedPreferences sharedPreferences;
    Window window1;
    Button coachdone;
    RelativeLayout coachmarklayout;
    TextView coachmsg, coachtitle;
    RelativeLayout mainRel, clickableRel, mainRealView;
    LinearLayout linearLayoutTransparent, bottomCoach;
    Fill_DBAdapter db;
    TextView textCount;
    int pageCount;
    HashMap<Integer, ArrayList<Info_PDFAnnotation>> annotationHashMap = new HashMap<>();
    int bottomSheetHeight = 0;
    int editedPage = 0, editedPage_OLD = 0;
    Calendar myCalendar;
    String header = "Sample - Try It!";
    boolean isBold = false, isItalic = false, isUnderline = false;
    public boolean isSaveText = false;
    private Animation slideUp;
    private Animation slideDown;
    private boolean needToDownloadFile = false;
    int selectedcolor = 0;
    SeekBar seekbar_brush_size;
    public float textScale = 0.0f;
    ImageView iv_galleryEdit, iv_adjustEdit, iv_iconEdit, iv_dateEdit, iv_signature, iv_crop, iv_recent,
            iv_action_back, iv_filter, iv_textEdit, iv_drawEdit;
    TextView recent, crop, textEdit, stampEdit, iconEdit, dateEdit, signatureEdit, galleryEdit, adjustEdit, contrastEdit,
            brightnessEdit, saturationEdit, hueEdit, filter, cancelText, saveText;
    LinearLayout ll_recent, ll_crop, ll_textEdit, ll_filter,
            ll_dateEdit, ll_signatureEdit, ll_iconEdit, ll_galleryEdit, ll_adjustEdit;

    CardView cvApplyButton;
    TextView tvApplyButton, tvSendButton, fileName;
    int flag_paintSize = 10;
    int flag_paintcolor = 10;
    HorizontalScrollView lv_bottom_tools;
    private Info_KeyboardHeightProvider keyboardHeightProvider;
    int currentPositionPassed = 0;
    private SpinKitView spinKitView;
    private RelativeLayout overlay;
    //Switch to save text style
    Switch saveswitch;
    /**
     * Loads the document by record id, wires the rename dialog, tools, page pager, coach marks and
     * brush controls, then opens on the requested page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.info__activity_edit_document);
        toolbar = findViewById(R.id.headerToolbar);
        setSupportActionBar(toolbar);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        slideUp = AnimationUtils.loadAnimation(this, R.anim.skyfill_slide_up);

        // load the animation
        slideDown = AnimationUtils.loadAnimation(this, R.anim.skyfill_slide_down);


        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size is stored both here and in static constants other classes read.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        deviceHeight = metrics.heightPixels;
        Info_Constant.deviceWidth = metrics.widthPixels;
        Info_Constant.deviceHeight = metrics.heightPixels;
        TypedValue tv = new TypedValue();
        // actionBarHeight stays 0 if the theme does not define actionBarSize.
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


        currentPositionPassed = getIntent().getIntExtra("currentPositionPassed", 0);

        // Lifts every StrictMode check for the UI thread; the database reads in this method run on
        // that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        keyboardHeightProvider = new Info_KeyboardHeightProvider(this);

        function = new Info_CommonFunction(Info_EditDocument.this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        fileName = findViewById(R.id.fileName);
        db = new Fill_DBAdapter(this);
        // Record id is held in a static constant shared with other classes; a missing extra gives
        // 0. The queries below cast it to int, so the id has to fit in an int.
        Info_Constant.Rec_id = getIntent().getLongExtra("editid", 0);
        Log.e("EditDocument", "id: " + Info_Constant.Rec_id);

        spinKitView = (SpinKitView) findViewById(R.id.spinKitView);
        overlay = (RelativeLayout) findViewById(R.id.overlay);


        db.open();
        documentDetail = db.getDocumentDetail(Info_Constant.Rec_id);
        db.open();
        Cursor nameCursor = db.getFileName((int) Info_Constant.Rec_id);
        // Only a non-null cursor replaces the default header; otherwise the title keeps "Sample -
        // Try It!".
        if (nameCursor != null) {
            header = nameCursor.getString(0);
            fileName.setText(header);
        }


        Cursor latestColor = db.getLatestSizeOfText((int) Info_Constant.Rec_id);
        // Style row is JSON with keys color, bold, italic and underline, read in that order. A
        // missing or bad key throws, so fields read before it keep their new values and the rest
        // keep their defaults.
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
        Cursor textSize = db.getTextSize((int) Info_Constant.Rec_id);
        if (textSize != null && textSize.getCount() > 0) {
            // With no stored size, textScale stays 0.0f.
            textScale = textSize.getFloat(0);
        }

        fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog filedlg = new Dialog(Info_EditDocument.this, R.style.AppTheme1);
                // Not cancelable: only Save or Cancel closes the dialog, and both hide the
                // keyboard first.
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
                        // The listener is detached while the text is set again, so setText does
                        // not re-enter afterTextChanged. The cursor is then put back at the end.
                        if (s.toString().contains("/")) {
                            editText.removeTextChangedListener(this);
                            editText.setText(s.toString());
                            editText.setSelection(s.toString().length());
                            editText.addTextChangedListener(this);
                        }
                    }
                });
                // Posted before show() is called, so by the time it runs the dialog is on screen
                // and editText can take the keyboard.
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
                        // Blank or whitespace-only names are rejected with an inline error and the
                        // dialog stays open. The stored name is the trimmed text.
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
        // Non-owners ("0") lose the rename listener. TextUtils.equals is null-safe, so a null
        // isOwner keeps rename enabled.
        if (TextUtils.equals(documentDetail.isOwner, "0"))
            fileName.setOnClickListener(null);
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

        bottomController.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass can report height 0. Wait for a real height, then
                // unregister so the value is taken once.
                if (bottomController.getHeight() > 0) {
                    bottomController.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bottomSheetHeight = bottomController.getHeight();
                }
            }
        });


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
        Cursor count = db.getpageCount((int) Info_Constant.Rec_id);
        pageCount = count.getInt(0);
        editPDFAdapter = new Info_EditPDFAdapter(this, pageCount, Info_Constant.Rec_id, annotationHashMap, this);
        pdfrecyclverview.setAdapter(editPDFAdapter);
        customGridLayoutManager = new Info_CustomGridLayoutManager(Info_EditDocument.this, LinearLayoutManager.HORIZONTAL, false);
        pdfrecyclverview.setLayoutManager(customGridLayoutManager);
        // Label is 1-based while page indexes are 0-based; onPageSelected rewrites it, e.g. index
        // 0 shows "1 of N".
        textCount.setText("1" + " of " + pageCount);

        db.close();


        // The snap helper is given the page count read from the database, the same count the
        // adapter uses.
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

            @Override
            public void onPageSelected(int pageIndex) {
                Log.e("onPageScroll", "index:" + pageIndex);
                // The selected index goes into a static constant that the brush controls use to
                // find the page view.
                Info_Constant.SelectedPage = pageIndex;
                // Copy the previous page before overwriting editedPage; the delayed capture below
                // needs the page that was left, not the one now shown. On the first selection
                // editedPage_OLD is the initial 0, so page 0 is captured.
                editedPage_OLD = editedPage;
                editedPage = pageIndex;
                // capture the page that was just left
                new Handler().postDelayed(() -> {
                    // editedPage_OLD is read when this runnable runs, not when it is posted.
                    // Another page change within the 200 ms moves the field before the capture
                    // starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("CapturePageBitmap ===== >>>>>>>>> onPageScroll " + editedPage_OLD);
                            new CapturePageBitmap(editedPage_OLD, (int) Info_Constant.Rec_id).execute();
                        }
                    });

                }, 200);
                try {
                    // pageIndex + 1 turns the 0-based index into the shown page number.
                    textCount.setText(pageIndex + 1 + " of " + pageCount);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });


        window1 = getWindow();
        window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (!needToDownloadFile) {
            // First run only, until "getstarted" is stored: the coach mark appears after 500 ms
            // and clickableRel is disabled until Done is pressed.
            if (!sharedPreferences.getBoolean("getstarted", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window1.setStatusBarColor(getResources().getColor(R.color.fill_black40));
                        coachmarklayout.setVisibility(View.VISIBLE);
                        enableDisableView(clickableRel, false);
                    }
                }, 500);
            }
        }
        coachdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Info_EditDocument.this, R.anim.skyfill_bounce_effect));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window1.setStatusBarColor(getResources().getColor(R.color.fill_signaturebg));
                        coachmarklayout.setVisibility(View.GONE);
                        bottomCoach.setVisibility(View.GONE);
                        linearLayoutTransparent.setVisibility(View.GONE);
                        textEdit.setVisibility(View.VISIBLE);
                        // Re-enables the tools that were disabled when the coach mark opened.
                        enableDisableView(clickableRel, true);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The shown title decides which first-run flag is stored. The text is
                        // compared to string resources, so renaming those strings changes which
                        // flag gets set. A title matching none of them stores nothing, and the
                        // coach mark comes back next time.
                        if (coachtitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fill_getStarted))) {
                            editor.putBoolean("getstarted", true);
                        } else if (coachtitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fill_addText))) {
                            editor.putBoolean("addtext", true);
                            // Only the add-text coach mark hands focus back to the page editor
                            // after it closes.
                            editPDFAdapter.requestfocus();
                        } else if (coachtitle.getText().toString().equalsIgnoreCase(getString(R.string.fill_text_save))) {
                            editor.putBoolean("savetext", true);
                        }
                        editor.apply();
                        editor.commit();
                    }
                }, 200);
            }
        });

        saveswitch = (Switch) findViewById(R.id.saveswitch);
        saveswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
               // The shared constant changes only on a toggle. Until the switch is flipped, it
               // keeps whatever value it already had.
               Info_Constant.textSwitch = isChecked;
            }
        });

        // Deferred until mainRel is attached, so the keyboard height provider starts against a
        // window that exists.
        mainRel.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });

        othersaveCate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Same one-shot pattern: take the first non-zero height into the shared constant,
                // then stop listening.
                if (othersaveCate.getHeight() > 0) {
                    othersaveCate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Info_Constant.otherCateHeight = othersaveCate.getHeight();
                }
            }
        });

        setTopRightButtonText();
        getRecentListFromPref();

        flag_paint_rounded_brush = findViewById(R.id.rounded_brush);
        flag_paint_round1 = findViewById(R.id.rounded1);
        flag_paint_imgbrush = findViewById(R.id.imgbrush);
        imgcolorPicker = findViewById(R.id.imgcolorPicker);
        // The cast holds because Info_CustomGridLayoutManager is used as a LinearLayoutManager
        // here. Without the extra the pager opens on page 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) (pdfrecyclverview.getLayoutManager());
        layoutManager.scrollToPosition(currentPositionPassed);


        seekbar_brush_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Size is applied only when the drag ends, and only to the selected page's view.
                // If that view is not laid out (null), nothing changes and flag_paintSize keeps
                // its old value.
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
        seekbar_brush_size.setProgressTintList(ColorStateList.valueOf(brushColor));
        seekbar_brush_size.setThumbTintList(ColorStateList.valueOf(brushColor));
        seekbar_brush_size.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

        imgcolorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

                                // The preference keeps the colour exactly as picked. Only the
                                // brush gets the 25% alpha version, so the next picker opens on
                                // the opaque colour.
                                getPrefs().edit().putInt("brushColor", selectedColor).apply();
                                flag_paintcolor = selectedColor;
                                // keep the colour, force 25% alpha
                                flag_paintcolor = (flag_paintcolor & 0x00FFFFFF) | 0x40000000;
                                flag_paint_round1.setVisibility(View.VISIBLE);
                                flag_paint_rounded_brush.setVisibility(View.GONE);
                                // Same lookup as the seekbar: an off-screen page is skipped, but
                                // the colour is still stored in flag_paintcolor.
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


        flag_paint_imgbrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to the eraser swaps the brush indicator views back.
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
            // System.gc only asks for a collection; the runtime may ignore it.
            System.gc();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }
}
