package com.pelverel.email2018.ui.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

/**
 * Draws the indeterminate strip of HorizontalRefreshLayout: the four scheme colours in turn, each
 * growing from the middle over the one before it.
 */
class RefreshHelper {
    private static final long CYCLE_MS = 500;
    private final View parent;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private int[] colors = {0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336};
    private boolean running;
    private long startTime;

    RefreshHelper(View parent) {
        this.parent = parent;
    }

    void setColorScheme(int color1, int color2, int color3, int color4) {
        colors = new int[]{color1, color2, color3, color4};
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    void start() {
        if (!running) {
            running = true;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            ViewCompat.postInvalidateOnAnimation(parent);
        }
    }

    void stop() {
        running = false;
        ViewCompat.postInvalidateOnAnimation(parent);
    }

    void draw(Canvas canvas) {
        if (!running || bounds.isEmpty()) {
            return;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        int index = (int) ((elapsed / CYCLE_MS) % colors.length);
        float fraction = (elapsed % CYCLE_MS) / (float) CYCLE_MS;
        paint.setColor(colors[index]);
        canvas.drawRect(bounds, paint);
        float half = bounds.width() * fraction / 2f;
        paint.setColor(colors[(index + 1) % colors.length]);
        canvas.drawRect(bounds.exactCenterX() - half, bounds.top, bounds.exactCenterX() + half, bounds.bottom, paint);
        ViewCompat.postInvalidateOnAnimation(parent);
    }
}
