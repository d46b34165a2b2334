/*
 * Gives views a pressed look by scaling them down on touch and back up on release or cancel. The
 * returned instance then lets the same views share one click listener. Call setPushDownAnimTo
 * first, since it is the only place the touch listener is installed and the view array that
 * setOnClickListener walks is stored.
 */
package velrilio.camerascaneapp.documentscanner.PushDownAnimations;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the given views a little while they are pressed. Click listeners set earlier stay; the
 * touch listener returns false so clicks still go through.
 */
public class PushDownAnim {

    private static final float PUSH_SCALE = 0.97f;
    private final View[] views;

    private PushDownAnim(View... views) {
        this.views = views;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static PushDownAnim setPushDownAnimTo(View... views) {
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(PUSH_SCALE).scaleY(PUSH_SCALE).setDuration(50).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // ACTION_CANCEL restores the size as well, so a press taken over by a parent,
                    // such as a scroll, does not leave the view shrunk.
                    v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                }
                return false;
            });
        }
        return new PushDownAnim(views);
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
