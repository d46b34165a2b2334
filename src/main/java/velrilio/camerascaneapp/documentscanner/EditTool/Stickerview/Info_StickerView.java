package velrilio.camerascaneapp.documentscanner.EditTool.Stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of a page that holds its stickers: texts and images placed on the page. A touch on a
 * sticker selects it and drags it; the selected sticker shows a frame with a delete handle (top
 * left) and a resize handle (bottom right). Touches that hit no sticker are not consumed, so they
 * reach the pager. Sticker coordinates are this view's own, which match the page image under it.
 */
public class Info_StickerView extends View {

    /**
     * Told when the user has moved or resized a sticker, and when a sticker was deleted.
     */
    public interface OnStickerOperationListener {
        void onStickerChanged(Sticker sticker);

        void onStickerDeleted(Sticker sticker);
    }

    /**
     * Something drawn on the page inside a width x height box, placed by its matrix.
     */
    public abstract static class Sticker {
        private final Matrix matrix = new Matrix();
        private Object tag;
        /**
         * How much the page was resized since the sticker was put on it.
         */
        private float pageScale = 1f;

        public abstract int getWidth();

        public abstract int getHeight();

        abstract void draw(Canvas canvas);

        public Matrix getMatrix() {
            return matrix;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * Places the sticker unscaled with its centre at (x, y).
         */
        public void centerAt(float x, float y) {
            matrix.setTranslate(x - getWidth() / 2f, y - getHeight() / 2f);
        }

        /**
         * The sticker's current size factor (1 = as created).
         */
        public float getCurrentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        }

        /**
         * The size factor the user gave the sticker, leaving out the resizing of the page.
         */
        public float getUserScale() {
            return getCurrentScale() / pageScale;
        }
    }

    /**
     * An image sticker (signature, picture, stamp or icon).
     */
    public static class BitmapSticker extends Sticker {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public BitmapSticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    /**
     * A text sticker in one colour, opacity, font, size and style. Lines are split at '\n'.
     */
    public static class TextSticker extends Sticker {
        private final String[] lines;
        private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final int padding;
        private final int width;
        private final int height;

        public TextSticker(String text, int color, float alpha, Typeface typeface, float textSize,
                           boolean bold, boolean italic, boolean underline) {
            this.lines = text.split("\n");
            int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
            Typeface styled = Typeface.create(typeface == null ? Typeface.DEFAULT : typeface, style);
            paint.setTypeface(styled);
            // Fonts without a bold or italic face get a synthetic one.
            paint.setFakeBoldText(bold && !styled.isBold());
            paint.setTextSkewX(italic && !styled.isItalic() ? -0.25f : 0f);
            paint.setUnderlineText(underline);
            paint.setTextSize(textSize);
            paint.setColor(color);
            paint.setAlpha(Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha))));
            padding = Math.round(textSize / 4f);
            float maxWidth = 0;
            for (String line : lines) {
                maxWidth = Math.max(maxWidth, paint.measureText(line));
            }
            width = Math.max(1, Math.round(maxWidth) + 2 * padding);
            height = Math.max(1, Math.round(lineHeight() * lines.length) + 2 * padding);
        }

        private float lineHeight() {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            return metrics.descent - metrics.ascent;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        void draw(Canvas canvas) {
            float ascent = paint.getFontMetrics().ascent;
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], padding, padding - ascent + i * lineHeight(), paint);
            }
        }
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker selected;
    private OnStickerOperationListener listener;
    private int mode = MODE_NONE;
    private boolean moved;
    private float lastX;
    private float lastY;
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Info_StickerView(Context context) {
        this(context, null);
    }

    public Info_StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Info_StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.rgb(33, 150, 243));
        deletePaint.setColor(Color.rgb(229, 57, 53));
        scalePaint.setColor(Color.rgb(33, 150, 243));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Takes no room of its own, so the page frame is as large as the page image and this layer,
     * filling the frame, lies exactly over it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker on top of the others, placed by its own matrix, and selects it.
     */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        selected = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        selected = null;
        invalidate();
    }

    /**
     * Unselects the sticker, so no frame or handles are drawn.
     */
    public void removeBorder() {
        selected = null;
        invalidate();
    }

    /**
     * Draws the stickers without frame on a transparent w x h bitmap, scaled from this view's size
     * to w x h. Returns null for an empty size.
     */
    public Bitmap createBitmap(int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale(w / (float) getWidth(), h / (float) getHeight());
        }
        drawStickers(canvas);
        return bitmap;
    }

    /**
     * The page is shown smaller while a tool sheet is open: the stickers keep their place on it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw > 0 && oldh > 0) {
            for (Sticker sticker : stickers) {
                sticker.getMatrix().postScale(w / (float) oldw, h / (float) oldh);
                sticker.pageScale *= w / (float) oldw;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
        if (selected != null && stickers.contains(selected)) {
            float[] corners = corners(selected);
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], borderPaint);
            }
            // delete handle: a red dot with a white cross
            float dx = corners[0];
            float dy = corners[1];
            canvas.drawCircle(dx, dy, handleRadius, deletePaint);
            float arm = handleRadius / 2.5f;
            canvas.drawLine(dx - arm, dy - arm, dx + arm, dy + arm, markPaint);
            canvas.drawLine(dx - arm, dy + arm, dx + arm, dy - arm, markPaint);
            // resize handle: a blue dot
            canvas.drawCircle(corners[4], corners[5], handleRadius, scalePaint);
        }
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The sticker's four corners on this view, clockwise from top left.
     */
    private float[] corners(Sticker sticker) {
        float[] points = {0, 0, sticker.getWidth(), 0, sticker.getWidth(), sticker.getHeight(), 0, sticker.getHeight()};
        sticker.getMatrix().mapPoints(points);
        return points;
    }

    private float[] center(Sticker sticker) {
        float[] point = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    private boolean contains(Sticker sticker, float x, float y) {
        Matrix inverse = new Matrix();
        if (!sticker.getMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= sticker.getWidth() && point[1] >= 0 && point[1] <= sticker.getHeight();
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                mode = MODE_NONE;
                if (selected != null && stickers.contains(selected)) {
                    float[] corners = corners(selected);
                    if (near(x, y, corners[0], corners[1])) {
                        Sticker deleted = selected;
                        stickers.remove(deleted);
                        selected = null;
                        invalidate();
                        if (listener != null) {
                            listener.onStickerDeleted(deleted);
                        }
                        return true;
                    }
                    if (near(x, y, corners[4], corners[5])) {
                        mode = MODE_SCALE;
                    }
                }
                if (mode == MODE_NONE) {
                    Sticker hit = null;
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (contains(stickers.get(i), x, y)) {
                            hit = stickers.get(i);
                            break;
                        }
                    }
                    if (hit == null) {
                        // Not on a sticker: let the page and the pager have the touch.
                        if (selected != null) {
                            selected = null;
                            invalidate();
                        }
                        return false;
                    }
                    // the touched sticker comes to the top
                    stickers.remove(hit);
                    stickers.add(hit);
                    selected = hit;
                    mode = MODE_DRAG;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null || mode == MODE_NONE) {
                    return false;
                }
                if (mode == MODE_DRAG) {
                    selected.getMatrix().postTranslate(x - lastX, y - lastY);
                } else {
                    float[] c = center(selected);
                    float oldDistance = (float) Math.hypot(lastX - c[0], lastY - c[1]);
                    float newDistance = (float) Math.hypot(x - c[0], y - c[1]);
                    float factor = oldDistance == 0 ? 1f : newDistance / oldDistance;
                    // never smaller than a handle
                    float size = Math.max(selected.getWidth(), selected.getHeight()) * selected.getCurrentScale() * factor;
                    if (size >= handleRadius * 2) {
                        selected.getMatrix().postScale(factor, factor, c[0], c[1]);
                    }
                }
                moved = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved && selected != null && listener != null) {
                    listener.onStickerChanged(selected);
                }
                moved = false;
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }
}
