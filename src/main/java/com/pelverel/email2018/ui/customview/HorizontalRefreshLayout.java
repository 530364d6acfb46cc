/*
 * Plain View that paints a progress bar through a RefreshHelper along its top edge. Layout sets
 * the helper's bounds to the full width by a 4 dp height, draw paints the helper over the view's
 * own content, and setRefreshing starts or stops the helper. Colors come from four resource ids
 * resolved in setColorSchemeResources.
 */
package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class HorizontalRefreshLayout extends View {
    private static final int[] ATTRS = new int[]{android.R.attr.enabled};
    private RefreshHelper refreshHelper;
    private int progressOffset;
    private boolean refreshing = false;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps draw from being skipped, since all visible output comes from the helper inside
        // draw.
        setWillNotDraw(false);
        refreshHelper = new RefreshHelper(this);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 4 dp converted to pixels and truncated; at density 2.0 this gives 8 px.
        progressOffset = (int) (metrics.density * 4.0F);

        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 is android:enabled, the single entry of ATTRS; the view stays enabled when the
        // attribute is absent.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    public void setColorSchemeResources(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        Resources res = getResources();
        int color1 = res.getColor(colorRes1);
        int color2 = res.getColor(colorRes2);
        int color3 = res.getColor(colorRes3);
        int color4 = res.getColor(colorRes4);
        refreshHelper.setColorScheme(color1, color2, color3, color4);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        refreshHelper.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        // Recomputed on every layout so the bar follows width changes; the top inset is always 0.
        refreshHelper.setBounds(0, 0, width, progressOffset);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRefreshing(boolean refreshing) {
        // Only a change of state reaches the helper, so repeated calls with true do not restart
        // it.
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if (this.refreshing) {
                refreshHelper.start();
                Log.e("Progress", "Start" + this.refreshing);
            } else {
                refreshHelper.stop();
                Log.e("Progress", "Stop" + this.refreshing);
            }
        }
    }
}
