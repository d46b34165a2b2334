package velrilio.camerascaneapp.documentscanner.EditTool.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page container that zooms its content with a two-finger pinch and pans it with two fingers
 * while zoomed. One-finger touches go on to the content (stickers, drawing) and to the pager.
 * The content is scaled with view properties, so touches on it are mapped back by the framework
 * and its own drawing stays in page coordinates.
 */
public class Info_ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private boolean isZoomMoveEnable = true;
    private float zoom = 1f;
    private float panX = 0f;
    private float panY = 0f;
    private float lastFocusX;
    private float lastFocusY;
    private ScaleGestureDetector scaleDetector;

    public Info_ZoomView(Context context) {
        super(context);
        init(context);
    }

    public Info_ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Info_ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                // Keep the content point under the fingers in place, then follow the fingers.
                panX = detector.getFocusX() - cx - (detector.getFocusX() - cx - panX) * newZoom / zoom;
                panY = detector.getFocusY() - cy - (detector.getFocusY() - cy - panY) * newZoom / zoom;
                panX += detector.getFocusX() - lastFocusX;
                panY += detector.getFocusY() - lastFocusY;
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                zoom = newZoom;
                applyZoom();
                return true;
            }
        });
    }

    /**
     * false turns pinch zoom and panning off (for example while drawing) and shows the page at
     * its normal size again.
     */
    public void setIsZoomMoveEnable(boolean isZoomMoveEnable) {
        this.isZoomMoveEnable = isZoomMoveEnable;
        if (!isZoomMoveEnable) {
            zoom = 1f;
            applyZoom();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isZoomMoveEnable && ev.getPointerCount() >= 2) {
            // A second finger means a pinch: take the gesture from the content and the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isZoomMoveEnable) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        return ev.getPointerCount() >= 2 || scaleDetector.isInProgress();
    }

    private void applyZoom() {
        if (zoom <= 1f) {
            zoom = 1f;
            panX = 0f;
            panY = 0f;
        }
        // The content may not be moved further than its zoomed overhang on either side.
        float maxX = getWidth() * (zoom - 1f) / 2f;
        float maxY = getHeight() * (zoom - 1f) / 2f;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(getWidth() / 2f - child.getLeft());
            child.setPivotY(getHeight() / 2f - child.getTop());
            child.setScaleX(zoom);
            child.setScaleY(zoom);
            child.setTranslationX(panX);
            child.setTranslationY(panY);
        }
    }
}
