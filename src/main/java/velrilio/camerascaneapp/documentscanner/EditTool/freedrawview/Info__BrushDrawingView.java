package velrilio.camerascaneapp.documentscanner.EditTool.freedrawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand drawing layer of a page. In brush drawing mode a finger draws strokes in the brush
 * colour and size, and the eraser rubs strokes out; otherwise touches pass through to the views
 * below. The strokes are kept in this view's coordinates, which match the page image under it.
 */
public class Info__BrushDrawingView extends View {

    /**
     * One finished or running stroke with the paint it was drawn with.
     */
    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private boolean brushDrawingMode = false;
    private boolean eraser = false;
    private float brushSize = 10f;
    private int brushColor = Color.BLACK;
    private float lastX;
    private float lastY;

    public Info__BrushDrawingView(Context context) {
        this(context, null);
    }

    public Info__BrushDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Info__BrushDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes no room of its own, so the page frame is as large as the page image and this layer,
     * filling the frame, lies exactly over it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * true lets the finger draw on this page; false hands touches on to the views below.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * An ARGB colour; its alpha makes the stroke see-through. Picking a colour leaves the eraser.
     */
    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
        this.eraser = false;
    }

    /**
     * Following strokes rub out what was drawn, until a colour or size is set again.
     */
    public void brushEraser() {
        this.eraser = true;
    }

    /**
     * Removes every stroke.
     */
    public void clearDrawing() {
        strokes.clear();
        current = null;
        invalidate();
    }

    /**
     * The drawing on a transparent w x h bitmap, scaled from this view's size, or null when
     * nothing has been drawn or the size is empty.
     */
    public Bitmap createBitmap(int w, int h) {
        if (strokes.isEmpty() || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale(w / (float) getWidth(), h / (float) getHeight());
        }
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokes.isEmpty()) {
            return;
        }
        // The eraser clears pixels, so the strokes are drawn on their own layer.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawStrokes(canvas);
        canvas.restoreToCount(layer);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        if (eraser) {
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(brushColor);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawingMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                Path path = new Path();
                path.moveTo(x, y);
                // a tap leaves a dot
                path.lineTo(x + 0.1f, y + 0.1f);
                current = new Stroke(path, newPaint());
                strokes.add(current);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
