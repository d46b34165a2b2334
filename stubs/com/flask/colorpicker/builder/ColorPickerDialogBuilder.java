// Stand-in for com.flask.colorpicker (a colour-picker dialog library that is not served):
// builds an AlertDialog holding the swatch wheel, a lightness slider, an optional alpha slider
// and a hex field with a preview; the positive button hands the chosen colour to its listener.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Locale;

/**
 * Builds the picker dialog from plain views, with no colour-preview slots.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private final ColorPickerView colorPickerView;
    private final LinearLayout pickerContainer;
    private final SeekBar lightnessSlider;
    private final SeekBar alphaSlider;
    private final EditText colorEdit;
    private final View colorPreview;
    private OnColorSelectedListener onColorSelectedListener;
    private boolean updatingEdit;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        this.builder = theme == 0 ? new AlertDialog.Builder(context) : new AlertDialog.Builder(context, theme);
        int padding = dp(16);

        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.setPadding(padding, padding, padding, 0);

        colorPickerView = new ColorPickerView(context);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(240));
        wheelParams.gravity = Gravity.CENTER_HORIZONTAL;
        pickerContainer.addView(colorPickerView, wheelParams);

        lightnessSlider = new SeekBar(context);
        lightnessSlider.setMax(100);
        lightnessSlider.setProgress(100);
        pickerContainer.addView(lightnessSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        alphaSlider = new SeekBar(context);
        alphaSlider.setMax(255);
        alphaSlider.setProgress(255);
        // The alpha slider starts hidden in this stub, unlike the library, whose dialog shows it
        // unless showAlphaSlider(false) is called.
        alphaSlider.setVisibility(View.GONE);
        pickerContainer.addView(alphaSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The hex field and its preview are always shown in this stub, unlike the library, where
        // the field appears only after showColorEdit(true).
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        colorPreview = new View(context);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        previewParams.rightMargin = padding;
        row.addView(colorPreview, previewParams);
        colorEdit = new EditText(context);
        colorEdit.setSingleLine(true);
        row.addView(colorEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        pickerContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        colorPickerView.setOnColorSelectedListener(selectedColor -> colorChanged(true));
        lightnessSlider.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorPickerView.setLightness(progress / 100f);
                colorChanged(fromUser);
            }
        });
        alphaSlider.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorPickerView.setAlphaValue(progress);
                colorChanged(fromUser);
            }
        });
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingEdit) {
                    return;
                }
                String text = s.toString().trim();
                if (!text.startsWith("#")) {
                    text = "#" + text;
                }
                if (text.length() != 7 && text.length() != 9) {
                    return;
                }
                try {
                    setColor(Color.parseColor(text));
                    colorChanged(true);
                } catch (IllegalArgumentException ignored) {
                    // not a colour yet, keep the current one
                }
            }
        });
        setColor(Color.WHITE);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context, 0);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        setColor(initialColor);
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlphaSlider) {
        alphaSlider.setVisibility(showAlphaSlider ? View.VISIBLE : View.GONE);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        colorPickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int argb) {
        colorEdit.setTextColor(argb);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int selectedColor = colorPickerView.getSelectedColor();
            // In this stub, allColors always holds just the chosen colour, unlike the library,
            // which passes its array of preview-slot colours.
            onClickListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        builder.setView(pickerContainer);
        return builder.create();
    }

    /** Puts the colour on the wheel, the sliders, the preview and the hex field. */
    private void setColor(int color) {
        colorPickerView.setColor(color);
        lightnessSlider.setProgress(Math.round(colorPickerView.getLightness() * 100));
        alphaSlider.setProgress(Color.alpha(color));
        colorPickerView.setColor(color);
        showColor();
    }

    private void colorChanged(boolean fromUser) {
        showColor();
        if (fromUser && onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(colorPickerView.getSelectedColor());
        }
    }

    private void showColor() {
        int color = colorPickerView.getSelectedColor();
        colorPreview.setBackgroundColor(color);
        if (!colorEdit.hasFocus()) {
            updatingEdit = true;
            colorEdit.setText(String.format(Locale.US, "#%08X", color));
            updatingEdit = false;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
