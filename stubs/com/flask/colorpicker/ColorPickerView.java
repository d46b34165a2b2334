// Stand-in for com.flask.colorpicker (a colour-picker dialog library that is not served):
// a wheel of colour swatches (hue round the circle, saturation outwards); a tap picks the nearest
// swatch. Lightness and alpha come from the dialog's sliders.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping the wheel takes the hue and saturation of the nearest swatch and keeps the current
 * lightness and alpha. A ring marks the chosen swatch only when the set colour lands on a swatch's
 * hue and saturation.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> swatches = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private final float[] hsv = new float[]{0f, 0f, 1f};
    private int alpha = 255;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        buildSwatches();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildSwatches();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
    }

    /** 0..1, from the lightness slider. */
    public void setLightness(float value) {
        hsv[2] = value;
        invalidate();
    }

    public float getLightness() {
        return hsv[2];
    }

    public void setAlphaValue(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildSwatches();
    }

    /** Each swatch is {x, y, radius, hue, saturation}. */
    private void buildSwatches() {
        swatches.clear();
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        int rings = Math.max(2, density / 2);
        float maxRadius = size / 2f;
        float step = maxRadius / (rings + 0.5f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int ring = 0; ring < rings; ring++) {
            float radius = ring * step;
            float saturation = ring / (float) (rings - 1);
            int count = ring == 0 ? 1 : ring * 6;
            float dot = wheelType == WHEEL_TYPE.FLOWER ? step * (0.25f + 0.25f * saturation) : step * 0.4f;
            for (int i = 0; i < count; i++) {
                float angle = (float) (2 * Math.PI * i / count);
                swatches.add(new float[]{cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle),
                        dot, (float) Math.toDegrees(angle), saturation});
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] colorHsv = new float[3];
        for (float[] swatch : swatches) {
            colorHsv[0] = swatch[3];
            colorHsv[1] = swatch[4];
            colorHsv[2] = hsv[2];
            paint.setColor(Color.HSVToColor(colorHsv));
            canvas.drawCircle(swatch[0], swatch[1], swatch[2], paint);
            if (Math.abs(swatch[3] - hsv[0]) < 0.5f && Math.abs(swatch[4] - hsv[1]) < 0.001f) {
                ringPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
                canvas.drawCircle(swatch[0], swatch[1], swatch[2], ringPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] nearest = null;
        float best = Float.MAX_VALUE;
        for (float[] swatch : swatches) {
            float dx = swatch[0] - event.getX();
            float dy = swatch[1] - event.getY();
            float distance = dx * dx + dy * dy;
            if (distance < best) {
                best = distance;
                nearest = swatch;
            }
        }
        if (nearest == null) {
            return false;
        }
        hsv[0] = nearest[3];
        hsv[1] = nearest[4];
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
