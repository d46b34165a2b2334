/*
 * Lets the user type text, style it through five tabbed panels (font, text color, shadow,
 * background, opacity), then renders a layout holding the text into a bitmap. onCreate loads the
 * two color arrays from resources into static fields, then binds the font, color and background
 * grids and shows the font panel first. Every tab tap goes through onClick, which resets all tab
 * highlights, highlights the chosen tab and shows its panel through hideAndShowLayout. On confirm,
 * non-empty text is drawn into the static bmap_text_new before setResult(RESULT_OK) and finish, so
 * the caller reads the image from that static field.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import velrilio.camerascaneapp.documentscanner.EditTool.textAdapter.ColorAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.textAdapter.FontAdapter1;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.IOException;

/**
 * One onClick serves the five tab buttons and the confirm button registered in onCreate; the back
 * and close buttons use their own lambdas and just finish.
 */
public class TextNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by loadFilterColors from R.array.textcolorarray and indexed directly by the text
     * color grid's item position.
     */
    public static int[] fontColorArray;
    /**
     * Filled from R.array.textcolorbgarray; BgColorAdapter draws position 0 as a fixed drawable
     * instead of tinting it with the stored value.
     */
    public static int[] fontBgColorArray;
    /**
     * Holds the last image captured on confirm; it is assigned before setResult and finish so the
     * caller can read it once the result arrives.
     */
    public static Bitmap bmap_text_new;
    boolean flagTempShadow;
    ProgressDialog pDialog;
    LinearLayout ll_screenshort;
    TextView opacityTxt, bgTxt, shadowTxt, fontTxt, colorTxt;
    Button yesShadowBtn, noShadowBtn;
    ImageView iv_opacity, iv_color, iv_bg, icShadow, iv_font;
    LinearLayout llFonts, llTextBg, llTextOpacity, llShadow, llTextColor;
    GridView gridFont, gridTextBg, gridTextColor;
    SeekBar seekBarOpacity;
    EditText edText;
    String[] listfont;
    LinearLayout rlText;
    Context context;
    /**
     * Mirrors the opacity seek bar progress; starts at 255 to match setProgress(255), which the
     * alpha mapping treats as fully opaque.
     */
    int alpha_bg = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, so full screen applies
        // before the content is laid out.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);
        context = this;
        findViewById(R.id.ivBack).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.ivClose).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.txtFont).setOnClickListener(this);
        findViewById(R.id.txtColor).setOnClickListener(this);
        findViewById(R.id.txtShadow).setOnClickListener(this);
        findViewById(R.id.txtBg).setOnClickListener(this);
        findViewById(R.id.txtOpacity).setOnClickListener(this);
        findViewById(R.id.imgTextOk).setOnClickListener(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Must run before loadTextColors and loadTextBgColors, because those bind their grids only
        // when the static arrays are non-null.
        loadFilterColors();
        ll_screenshort = findViewById(R.id.ll_screenshort);
        icShadow = findViewById(R.id.icShadow);
        iv_bg = findViewById(R.id.iv_bg);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_color = findViewById(R.id.iv_color);
        iv_font = findViewById(R.id.iv_font);
        fontTxt = findViewById(R.id.fontTxt);
        colorTxt = findViewById(R.id.colorTxt);
        shadowTxt = findViewById(R.id.shadowTxt);
        bgTxt = findViewById(R.id.bgTxt);
        opacityTxt = findViewById(R.id.opacityTxt);
        // The font tab starts highlighted directly here because llFonts is the first panel shown,
        // and onClick has not run yet.
        iv_font.setColorFilter(getResources().getColor(R.color.transparent));
        fontTxt.setTextColor(getResources().getColor(R.color.yellow));
        rlText = findViewById(R.id.rlText);
        llFonts = findViewById(R.id.llFonts);
        llTextColor = findViewById(R.id.llTextColor);
        llTextOpacity = findViewById(R.id.llTextOpacity);
        llShadow = findViewById(R.id.llShadow);
        llTextBg = findViewById(R.id.llTextBg);
        gridFont = findViewById(R.id.gridFont);
        gridTextColor = findViewById(R.id.gridTextColor);
        gridTextBg = findViewById(R.id.gridTextBg);
        edText = findViewById(R.id.edText);
        // Focus plus SHOW_IMPLICIT asks for the soft keyboard so typing can start at once.
        edText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        seekBarOpacity.setProgress(255);
        loadTextFonts();
        loadTextColors();
        loadTextBgColors();
        hideAndShowLayout(llFonts);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Float division maps progress to view alpha, e.g. 128 gives 128 / 255 ≈ 0.50;
                // integer division would give 0 for every value below 255.
                edText.setAlpha(progress / 255.0f);
                alpha_bg = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // These buttons get their listeners only when the shadow tab is opened in onClick; until
        // then tapping them does nothing.
        yesShadowBtn = findViewById(R.id.yesShadowBtn);
        noShadowBtn = findViewById(R.id.noShadowBtn);
    }

    /**
     * A tap sets the EditText background to the color at the tapped position, so grid order and
     * array order must stay the same.
     */
    private void loadTextBgColors() {
        if (fontBgColorArray != null) {
            BgColorAdapter bgColorAdapter = new BgColorAdapter(fontBgColorArray, TextNewActivity.this);
            gridTextBg.setAdapter(bgColorAdapter);
            gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    edText.setBackgroundColor(TextNewActivity.fontBgColorArray[position]);
                }
            });
        }
    }

    /**
     * Asks the keyboard to close, then draws the view at its current size into a new bitmap; the
     * view must already be laid out, as Bitmap.createBitmap throws IllegalArgumentException for
     * zero width or height.
     */
    public Bitmap createBitmapFromLayout(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View focusedView = getCurrentFocus();
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (focusedView == null) {
            focusedView = new View(TextNewActivity.this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        // ARGB_8888 keeps per-pixel alpha, so transparent areas and reduced text opacity are kept
        // in the image.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // draw renders the view and its children onto the canvas at the bitmap origin.
        view.draw(c);
        return b;
    }

    /**
     * Sets both text and hint color, so the placeholder shown while the field is empty matches the
     * chosen color.
     */
    private void loadTextColors() {
        if (fontColorArray != null) {
            ColorAdapter colorAdapter = new ColorAdapter(fontColorArray, TextNewActivity.this);
            gridTextColor.setAdapter(colorAdapter);
            gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    edText.setTextColor(TextNewActivity.fontColorArray[position]);
                    edText.setHintTextColor(TextNewActivity.fontColorArray[position]);
                }
            });
        }
    }

    /**
     * Prefixes each name from the "fonts" asset folder with "fonts/" so entries are full asset
     * paths for both FontAdapter1 and Typeface.createFromAsset, e.g. "a.ttf" becomes
     * "fonts/a.ttf"; on IOException the grid gets no adapter and the error is only printed.
     */
    private void loadTextFonts() {
        try {
            listfont = getAssets().list("fonts");
            if (listfont != null) {
                for (int i = 0; i < listfont.length; i++) {
                    listfont[i] = "fonts/" + listfont[i];
                }
                FontAdapter1 adapter = new FontAdapter1(listfont, TextNewActivity.this);
                gridFont.setAdapter(adapter);
                gridFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A new Typeface is created from the prefixed asset path on every tap.
                        Typeface customFont = Typeface.createFromAsset(getAssets(), listfont[position]);
                        edText.setTypeface(customFont);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, tab switches included, so the panels are not
        // hidden behind it.
        closeKeyboard();
        switch (v.getId()) {
            case R.id.txtFont:
                // Each tab case keeps this order: resetTabs clears all highlights first, then the
                // chosen icon and label are set; the other order would undo the highlight.
                resetTabs();
                iv_font.setImageResource(R.drawable.ic_font_selected);
                fontTxt.setTextColor(getResources().getColor(R.color.yellow));
                hideAndShowLayout(llFonts);
                break;
            case R.id.txtColor:
                resetTabs();
                iv_color.setImageResource(R.drawable.ic_color_selected);
                colorTxt.setTextColor(getResources().getColor(R.color.yellow));
                hideAndShowLayout(llTextColor);
                break;
            case R.id.txtShadow:
                resetTabs();
                icShadow.setImageResource(R.drawable.ic_shadow_selected);
                shadowTxt.setTextColor(getResources().getColor(R.color.yellow));
                hideAndShowLayout(llShadow);
                // Listeners are set again each time the shadow tab opens, replacing the previous
                // ones.
                yesShadowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Radius 3 with dx -1 and dy 1 puts the shadow one pixel left of and below
                        // the text.
                        edText.setShadowLayer(3f, -1, 1, getResources().getColor(R.color.black1));
                    }
                });
                noShadowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A zero radius removes the shadow layer, so the color passed has no
                        // visible effect.
                        edText.setShadowLayer(0f, 0, 0, Color.WHITE);
                    }
                });
                break;
            case R.id.txtBg:
                resetTabs();
                iv_bg.setImageResource(R.drawable.ic_bg_selected);
                bgTxt.setTextColor(getResources().getColor(R.color.yellow));
                hideAndShowLayout(llTextBg);
                break;
            case R.id.txtOpacity:
                resetTabs();
                iv_opacity.setImageResource(R.drawable.ic_opacity_selected);
                opacityTxt.setTextColor(getResources().getColor(R.color.yellow));
                hideAndShowLayout(llTextOpacity);
                break;
            case R.id.imgTextOk:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Find the currently focused view, so we can grab the correct window token from it.
                View view = getCurrentFocus();
                // If no view currently has focus, create a new one, just so we can grab a window token from it
                if (view == null) {
                    view = new View(TextNewActivity.this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Empty text shows a toast and keeps the activity open; whitespace-only text
                // passes, since length counts every character.
                if (edText.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the cursor and clearing focus before the capture keep the caret out
                    // of the image.
                    edText.setCursorVisible(false);
                    edText.clearFocus();
                    // Captures ll_screenshort, the wrapping layout, rather than only edText, then
                    // returns RESULT_OK with no intent extras.
                    bmap_text_new = createBitmapFromLayout(ll_screenshort);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * getColor(j, 0) yields 0 for entries it cannot read as a color; recycle returns each
     * TypedArray after use, and every call replaces both static arrays.
     */
    private void loadFilterColors() {
        TypedArray textColors = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        fontColorArray = new int[textColors.length()];
        for (int j = 0; j < textColors.length(); j++) {
            fontColorArray[j] = textColors.getColor(j, 0);
        }
        textColors.recycle();
        TypedArray bgColors = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        fontBgColorArray = new int[bgColors.length()];
        for (int i = 0; i < bgColors.length(); i++) {
            fontBgColorArray[i] = bgColors.getColor(i, 0);
        }
        bgColors.recycle();
    }

    /**
     * Hides all five panels, then shows the given one, so exactly one of them is visible
     * afterwards.
     */
    private void hideAndShowLayout(LinearLayout ll) {
        llTextColor.setVisibility(View.GONE);
        llFonts.setVisibility(View.GONE);
        llTextBg.setVisibility(View.GONE);
        llTextOpacity.setVisibility(View.GONE);
        llShadow.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unlike createBitmapFromLayout, this does nothing when no view has focus.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restores all five icons and labels to their unselected look; onClick calls it before
     * highlighting the chosen tab.
     */
    private void resetTabs() {
        iv_opacity.setImageResource(R.drawable.ic_opacity);
        icShadow.setImageResource(R.drawable.ic_shadow);
        iv_bg.setImageResource(R.drawable.ic_gallery);
        iv_color.setImageResource(R.drawable.ic_color);
        iv_font.setImageResource(R.drawable.ic_edit_font_text);

        fontTxt.setTextColor(getResources().getColor(R.color.white1));
        colorTxt.setTextColor(getResources().getColor(R.color.white1));
        shadowTxt.setTextColor(getResources().getColor(R.color.white1));
        bgTxt.setTextColor(getResources().getColor(R.color.white1));
        opacityTxt.setTextColor(getResources().getColor(R.color.white1));
    }

    /**
     * Both getItem and getItemId return the position itself; the click listener reads colors
     * straight from the array.
     */
    class BgColorAdapter extends BaseAdapter {
        int[] bgColor;
        Activity mContext;
        LayoutInflater inflter;

        public BgColorAdapter(int[] bgColor, Activity mContext) {
            this.bgColor = bgColor;
            this.mContext = mContext;
            inflter = (LayoutInflater.from(mContext));
        }

        @Override
        public int getCount() {
            return bgColor.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh item view is inflated on every call; the recycled view passed in is
            // overwritten.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // An AssertionError is thrown if the inflater service is unavailable.
            if (inflater == null) throw new AssertionError();
            view = inflater.inflate(R.layout.item_bgcolor, null);
            ImageView imgBg = view.findViewById(R.id.imgBg);
            // Position 0 shows the bgtrans drawable; every other position tints the image with its
            // color through a color filter.
            if (position == 0) {
                imgBg.setImageResource(R.drawable.bgtrans);
            } else {
                imgBg.setColorFilter(bgColor[position]);
            }
            WindowManager windowManager = mContext.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            imgBg.requestLayout();
            return view;
        }
    }

}
