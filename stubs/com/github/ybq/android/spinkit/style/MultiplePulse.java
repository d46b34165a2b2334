/*
 * Stand-in for SpinKit's MultiplePulse (com.github.ybq.android.spinkit.style), which is not
 * served by Maven Central. Written from the app's callers only.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Three circles that grow from the centre one after another and fade as they grow.
 */
public class MultiplePulse extends Sprite {

    private static final int PULSES = 3;

    @Override
    protected void drawFrame(Canvas canvas, float fraction) {
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        int color = paint.getColor();
        for (int i = 0; i < PULSES; i++) {
            float phase = (fraction + i / (float) PULSES) % 1f;
            paint.setColor(Color.argb(Math.round(Color.alpha(color) * (1f - phase)), Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * phase, paint);
        }
        paint.setColor(color);
    }
}
