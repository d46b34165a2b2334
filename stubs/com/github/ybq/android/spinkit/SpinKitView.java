/*
 * Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit), which is not served by
 * Maven Central. Written from the app's callers only: a plain indeterminate progress view.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * An indeterminate progress view that shows a Sprite in one colour.
 */
public class SpinKitView extends ProgressBar {

    private Sprite sprite;
    private int color;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /**
     * The colour of the shown sprite.
     */
    public void setColor(int color) {
        this.color = color;
        if (sprite != null) {
            sprite.setColor(color);
        }
    }

    public void setIndeterminateDrawable(Sprite sprite) {
        super.setIndeterminateDrawable(sprite);
        this.sprite = sprite;
        if (color != 0) {
            sprite.setColor(color);
        }
    }
}
