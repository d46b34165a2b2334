/*
 * Full-screen editing toolbar that only switches which tool panel and which icons look selected;
 * it does no image work itself. Bottom-bar taps go through loadView, which resets all eight tool
 * icons and labels to their plain look and then marks the tapped one with its selected drawable
 * and a yellow label. The adjust, text, signature and highlight taps also show their own panel and
 * hide the other three; the other taps leave the panels as they were. Inside the adjust panel,
 * loadViewVisible keeps exactly one sub-layout shown. Inside the highlight panel,
 * loadHighLightView clears all four sub-layouts before a handler shows one.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velrilio.camerascaneapp.documentscanner.R;

public class EdiToolActivity extends AppCompatActivity {


    /**
     * Bottom-bar icons and labels, paired by name; loadView writes to every one of them, so all
     * must be found in iniView before any tap reaches loadView.
     */
    ImageView iv_filter, iv_crop, iv_adjust, iv_text, iv_sticker, iv_signature, iv_high_light, iv_gallery;
    TextView tv_filter, tv_crop, tv_adjust, tv_text, tv_sticker, tv_signature, tv_high_light, tv_gallery;

    /**
     * Tappable bottom-bar containers; each listener passes its matching icon and label pair to
     * loadView.
     */
    LinearLayout ll_edit, ll_crop, ll_adjust, ll_text, ll_sticker, ll_signature, ll_high_light, ll_gallery;

    TextView saveButton;
    /**
     * The four tool panels; they all start hidden, and every handler that touches them shows one
     * and hides the other three, so at most one is visible at a time.
     */
    RelativeLayout rl_adjust_tools, ll_signature_tools, rl_highlight_tools, rl_text_tools;
    /**
     * Adjust sub-tool icons, each paired with one of the sub-layouts on the next line and switched
     * through loadViewVisible.
     */
    ImageView iv_bright_ness, iv_hue, iv_saturatuin, iv_constrart;
    LinearLayout ll_brightness, ll_saturation, ll_constrat, ll_hue;

    /**
     * Highlight sub-tool icons, each paired with one of the sub-layouts on the next line and
     * switched through loadHighLightView.
     */
    ImageView iv_size, iv_eraser_size, iv_color, iv_opacity;
    LinearLayout ll_size, ll_opacity, ll_color, ll_eraser_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_tool_layout);

        // Must run after setContentView, since every findViewById in iniView searches the layout
        // set there.
        iniView();
    }

    /**
     * Looks up every view, sets the starting state and attaches the listeners; listeners fire only
     * after onCreate, so the lookup order inside only matters in that each field is assigned
     * before its first use here.
     */
    private void iniView() {


        //Highlight...................

        iv_size = findViewById(R.id.iv_size);
        iv_eraser_size = findViewById(R.id.iv_eraser_size);
        iv_color = findViewById(R.id.iv_color);
        iv_opacity = findViewById(R.id.iv_opacity);
        ll_size = findViewById(R.id.ll_size);
        ll_opacity = findViewById(R.id.ll_opacity);
        ll_color = findViewById(R.id.ll_color);
        ll_eraser_size = findViewById(R.id.ll_eraser_size);
        rl_adjust_tools = findViewById(R.id.rl_adjust_tools);
        ll_signature_tools = findViewById(R.id.ll_signature_tools);
        rl_highlight_tools = findViewById(R.id.rl_highlight_tools);
        rl_text_tools = findViewById(R.id.rl_text_tools);

        // Until an adjust, text, signature or highlight tap, only the bottom bar is shown.
        rl_adjust_tools.setVisibility(View.GONE);
        ll_signature_tools.setVisibility(View.GONE);
        rl_highlight_tools.setVisibility(View.GONE);
        rl_text_tools.setVisibility(View.GONE);
        iv_bright_ness = findViewById(R.id.iv_bright_ness);
        iv_hue = findViewById(R.id.iv_hue);
        iv_saturatuin = findViewById(R.id.iv_saturatuin);
        iv_constrart = findViewById(R.id.iv_constrart);
        ll_brightness = findViewById(R.id.ll_brightness);
        ll_saturation = findViewById(R.id.ll_saturation);
        ll_constrat = findViewById(R.id.ll_constrat);
        ll_hue = findViewById(R.id.ll_hue);
        // Brightness is the default adjust sub-tool, chosen here while the adjust panel is still
        // hidden, so the first time adjust opens it already shows brightness.
        loadViewVisible(ll_brightness);
        iv_bright_ness.setImageResource(R.drawable.ic_brightness_selected);
        // Each adjust handler calls loadViewVisible first, which sets all four icons back to
        // plain; the selected drawable must be set afterwards or it would be overwritten.
        iv_bright_ness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadViewVisible(ll_brightness);
                iv_bright_ness.setImageResource(R.drawable.ic_brightness_selected);
            }
        });

        iv_saturatuin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadViewVisible(ll_saturation);
                iv_saturatuin.setImageResource(R.drawable.ic_saturation_selected);
            }
        });
        iv_constrart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadViewVisible(ll_constrat);
                iv_constrart.setImageResource(R.drawable.ic_contrast_selected);
            }
        });
        iv_hue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadViewVisible(ll_hue);
                iv_hue.setImageResource(R.drawable.ic_hue_selected);
            }
        });
        // Same reset-then-select order for the highlight tools: loadHighLightView hides all four
        // sub-layouts and resets their icons, then the handler reveals only its own.
        iv_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHighLightView();
                ll_size.setVisibility(View.VISIBLE);
                iv_size.setImageResource(R.drawable.ic_size_selected);
            }
        });
        iv_eraser_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHighLightView();
                ll_eraser_size.setVisibility(View.VISIBLE);
                iv_eraser_size.setImageResource(R.drawable.ic_eraser_size_selected);
            }
        });
        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHighLightView();
                ll_color.setVisibility(View.VISIBLE);
                iv_color.setImageResource(R.drawable.ic_color_selected);
            }
        });
        iv_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHighLightView();
                ll_opacity.setVisibility(View.VISIBLE);
                iv_opacity.setImageResource(R.drawable.ic_opacity_selected);
            }
        });

        ll_edit = findViewById(R.id.ll_edit);
        ll_crop = findViewById(R.id.ll_crop);
        ll_adjust = findViewById(R.id.ll_adjust);
        ll_text = findViewById(R.id.ll_text);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_signature = findViewById(R.id.ll_signature);
        ll_high_light = findViewById(R.id.ll_high_light);
        ll_gallery = findViewById(R.id.ll_gallery);
        saveButton = findViewById(R.id.saveButton);

        iv_filter = findViewById(R.id.iv_filter);
        iv_crop = findViewById(R.id.iv_crop);
        iv_adjust = findViewById(R.id.iv_adjust);
        iv_text = findViewById(R.id.iv_text);
        iv_sticker = findViewById(R.id.iv_sticker);
        iv_signature = findViewById(R.id.iv_signature);
        iv_high_light = findViewById(R.id.iv_high_light);
        iv_gallery = findViewById(R.id.iv_gallery);
        tv_gallery = findViewById(R.id.tv_gallery);
        tv_high_light = findViewById(R.id.tv_high_light);
        tv_sticker = findViewById(R.id.tv_sticker);
        tv_gallery = findViewById(R.id.tv_gallery);
        tv_signature = findViewById(R.id.tv_signature);
        tv_text = findViewById(R.id.tv_text);
        tv_adjust = findViewById(R.id.tv_adjust);
        tv_crop = findViewById(R.id.tv_crop);
        tv_filter = findViewById(R.id.tv_filter);
        // Held as a local because nothing else uses it; finish returns to whichever screen started
        // this one.
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Filter, crop, sticker and gallery only change the selection look; they do not touch the
        // panels, so any panel already open stays visible.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView(iv_filter, tv_filter, R.drawable.ic_filter_selected);
            }
        });

        ll_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView(iv_crop, tv_crop, R.drawable.ic_crop_selected);
            }
        });

        // Shows the adjust panel without calling loadViewVisible, so the sub-tool chosen last time
        // (brightness at first) is kept.
        ll_adjust.setOnClickListener(view -> {
            rl_text_tools.setVisibility(View.GONE);
            ll_signature_tools.setVisibility(View.GONE);
            rl_adjust_tools.setVisibility(View.VISIBLE);
            rl_highlight_tools.setVisibility(View.GONE);
            loadView(iv_adjust, tv_adjust, R.drawable.ic_adjust_selected);
        });

        ll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_text_tools.setVisibility(View.VISIBLE);
                ll_signature_tools.setVisibility(View.GONE);
                rl_adjust_tools.setVisibility(View.GONE);
                rl_highlight_tools.setVisibility(View.GONE);
                loadView(iv_text, tv_text, R.drawable.ic_text_seleted);
            }
        });

        ll_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView(iv_sticker, tv_sticker, R.drawable.ic_sticker_selected);
            }
        });

        ll_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_adjust_tools.setVisibility(View.GONE);
                rl_text_tools.setVisibility(View.GONE);
                rl_highlight_tools.setVisibility(View.GONE);
                ll_signature_tools.setVisibility(View.VISIBLE);
                loadView(iv_signature, tv_signature, R.drawable.ic_signature_selected);
                // Opens the signature screen on top; this activity stays beneath it.
                startActivity(new Intent(getApplicationContext(), SignatureActivity.class));
            }
        });

        ll_high_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_adjust_tools.setVisibility(View.GONE);
                rl_text_tools.setVisibility(View.GONE);
                ll_signature_tools.setVisibility(View.GONE);
                rl_highlight_tools.setVisibility(View.VISIBLE);
                loadView(iv_high_light, tv_high_light, R.drawable.ic_hight_light_selected);
            }
        });

        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView(iv_gallery, tv_gallery, R.drawable.ic_gallery_selected);
            }
        });

    }

    /**
     * Reset helper for the highlight panel: hides all four sub-layouts and sets their icons to
     * plain, leaving the caller to show one and set its selected icon.
     */
    private void loadHighLightView() {
        ll_size.setVisibility(View.GONE);
        ll_eraser_size.setVisibility(View.GONE);
        ll_color.setVisibility(View.GONE);
        ll_opacity.setVisibility(View.GONE);
        iv_size.setImageResource(R.drawable.ic_size);
        iv_eraser_size.setImageResource(R.drawable.ic_eraser_size);
        iv_color.setImageResource(R.drawable.ic_color);
        iv_opacity.setImageResource(R.drawable.ic_opacity);
    }

    /**
     * Example: tapping hue hides brightness, contrast, saturation and hue, sets their four icons
     * to plain, then shows ll_hue; the caller then sets the hue selected icon. The argument must
     * be one of the four sub-layout fields, or two could end up shown.
     */
    private void loadViewVisible(LinearLayout value) {
        ll_brightness.setVisibility(View.GONE);
        ll_constrat.setVisibility(View.GONE);
        ll_saturation.setVisibility(View.GONE);
        ll_hue.setVisibility(View.GONE);
        iv_bright_ness.setImageResource(R.drawable.ic_brightness);
        iv_constrart.setImageResource(R.drawable.ic_contrast);
        iv_saturatuin.setImageResource(R.drawable.ic_saturation);
        iv_hue.setImageResource(R.drawable.ic_hue);

        value.setVisibility(View.VISIBLE);
    }

    /**
     * Example: a crop tap sets all eight icons to their plain drawables and all eight labels
     * white, then paints tv_crop yellow and sets iv_crop to ic_crop_selected. The pair passed in
     * must be one of the eight fields so the final writes win over the reset.
     */
    private void loadView(ImageView imageView, TextView textView, int images) {

        iv_filter.setImageResource(R.drawable.ic_filter);
        iv_crop.setImageResource(R.drawable.ic_crop);
        iv_adjust.setImageResource(R.drawable.ic_adjust);
        iv_text.setImageResource(R.drawable.ic_text);
        iv_sticker.setImageResource(R.drawable.ic_sticker);
        iv_signature.setImageResource(R.drawable.ic_signature);
        iv_high_light.setImageResource(R.drawable.ic_hight_light);
        iv_gallery.setImageResource(R.drawable.ic_gallery);

        tv_filter.setTextColor(getResources().getColor(R.color.white));
        tv_crop.setTextColor(getResources().getColor(R.color.white));
        tv_adjust.setTextColor(getResources().getColor(R.color.white));
        tv_text.setTextColor(getResources().getColor(R.color.white));
        tv_sticker.setTextColor(getResources().getColor(R.color.white));
        tv_signature.setTextColor(getResources().getColor(R.color.white));
        tv_high_light.setTextColor(getResources().getColor(R.color.white));
        tv_gallery.setTextColor(getResources().getColor(R.color.white));

        textView.setTextColor(getResources().getColor(R.color.yellow));
        imageView.setImageResource(images);

    }
}
