/*
 * Stand-in for the free-draw library's FreeDrawView (com.rm.freedrawview), which is not served by
 * Maven Central. Written from the app's callers only: a view that really draws finger strokes,
 * with undo, redo, clear and a screenshot of the drawing.
 */
package com.rm.freedrawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas for finger drawing. Each stroke keeps the paint colour, alpha and width it was drawn
 * with.
 */
public class FreeDrawView extends View {

    /**
     * Receives the drawing made by getDrawScreenshot.
     */
    public interface DrawCreatorListener {
        void onDrawCreated(Bitmap draw);

        void onDrawCreationError();
    }

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private int paintColor = Color.BLACK;
    private int paintAlpha = 255;
    private float paintWidth;
    private ResizeBehaviour resizeBehaviour = ResizeBehaviour.CROP;
    private PathRedoUndoCountChangeListener countListener;
    private PathDrawnListener drawnListener;
    private float lastX;
    private float lastY;

    public FreeDrawView(Context context) {
        this(context, null);
    }

    public FreeDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintWidth = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * The colour of the next strokes; its alpha is replaced by the paint alpha.
     */
    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    /**
     * The alpha (0-255) of the next strokes.
     */
    public void setPaintAlpha(int alpha) {
        this.paintAlpha = Math.max(0, Math.min(255, alpha));
    }

    public void setResizeBehaviour(ResizeBehaviour resizeBehaviour) {
        this.resizeBehaviour = resizeBehaviour;
    }

    public void setPathRedoUndoCountChangeListener(PathRedoUndoCountChangeListener listener) {
        this.countListener = listener;
    }

    public void setOnPathDrawnListener(PathDrawnListener listener) {
        this.drawnListener = listener;
    }

    /**
     * Removes every stroke, including the ones that could be redone.
     */
    public void clearDraw() {
        strokes.clear();
        undone.clear();
        current = null;
        notifyCounts();
        invalidate();
    }

    public void undoLast() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            notifyCounts();
            invalidate();
        }
    }

    public void redoLast() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            notifyCounts();
            invalidate();
        }
    }

    /**
     * Draws the strokes on a transparent bitmap of this view's size and hands it to the listener,
     * or reports an error while the view has no size.
     */
    public void getDrawScreenshot(DrawCreatorListener listener) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            listener.onDrawCreationError();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawStrokes(canvas);
        listener.onDrawCreated(bitmap);
    }

    private void notifyCounts() {
        if (countListener != null) {
            countListener.onUndoCountChanged(strokes.size());
            countListener.onRedoCountChanged(undone.size());
        }
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw <= 0 || oldh <= 0 || strokes.isEmpty()) {
            return;
        }
        if (resizeBehaviour == ResizeBehaviour.CLEAR) {
            clearDraw();
        } else if (resizeBehaviour == ResizeBehaviour.FIT_XY) {
            Matrix matrix = new Matrix();
            matrix.setScale(w / (float) oldw, h / (float) oldh);
            for (Stroke stroke : strokes) {
                stroke.path.transform(matrix);
            }
            for (Stroke stroke : undone) {
                stroke.path.transform(matrix);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(paintWidth);
                paint.setColor(paintColor);
                paint.setAlpha(paintAlpha);
                Path path = new Path();
                path.moveTo(x, y);
                // a tap leaves a dot
                path.lineTo(x + 0.1f, y + 0.1f);
                current = new Stroke(path, paint);
                strokes.add(current);
                lastX = x;
                lastY = y;
                if (drawnListener != null) {
                    drawnListener.onPathStart();
                }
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
                    undone.clear();
                    if (drawnListener != null) {
                        drawnListener.onNewPathDrawn();
                    }
                    notifyCounts();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
