/*
 * A WebView that decides, on each touch and over-scroll, whether its parent may intercept the
 * gesture. onTouchEvent counts the fingers down and, with two fingers, always keeps the touch in
 * this view; otherwise it keeps the touch when the page is larger than the view in either
 * direction. onOverScrolled hands the gesture back to the parent when the content is clamped at an
 * edge, unless the page is scrolled away from all four edges.
 */
package com.pelverel.email2018.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {

    /**
     * Fingers currently down, raised and lowered by the action type in onTouchEvent; ACTION_CANCEL
     * resets it to zero. A value of 2 marks a two-finger gesture, which both handlers keep in this
     * view.
     */
    private int activePointers = 0;

    public TouchyWebView(Context ctx) {
        super(ctx);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Log.d("TouchyDebug", "onOverScrolled computeVerticalScrollRange : " + computeVerticalScrollRange());
        Log.d("TouchyDebug", "onOverScrolled getMeasuredHeight : " + getMeasuredHeight());
        Log.d("TouchyDebug", "onOverScrolled scrollY : " + scrollY);
        Log.d("TouchyDebug", "onOverScrolled computeHorizontalScrollRange : " + computeHorizontalScrollRange());
        Log.d("TouchyDebug", "onOverScrolled getMeasuredWidth : " + getMeasuredWidth());
        Log.d("TouchyDebug", "onOverScrolled scrollX : " + scrollX);
        Log.d("TouchyDebug", "onOverScrolled clampedX : " + clampedX);
        Log.d("TouchyDebug", "onOverScrolled clampedY : " + clampedY);
        // With two fingers down the parent is kept from intercepting and the edge checks below are
        // skipped.
        if (activePointers == 2) {
            requestDisallowInterceptTouchEvent(true);
            return;
        }

        // True only when there is still content below and to the right and the view is not at the
        // top or left edge. Example: range 2000, height 800, scrollY 1200 gives 2000 > 2000,
        // false, so with clampedY set the parent may take over. When neither branch applies, the
        // earlier request stays in force.
        if (computeVerticalScrollRange() > getMeasuredHeight() + scrollY && computeHorizontalScrollRange() > getMeasuredWidth() + scrollX && scrollX != 0 && scrollY != 0) {
            requestDisallowInterceptTouchEvent(true);
        } else if (clampedX || clampedY) {
            requestDisallowInterceptTouchEvent(false); // let the parent intercept the scrolling
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointers++;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointers++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                activePointers--;
                break;
            case MotionEvent.ACTION_UP:
                activePointers--;
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointers = 0;
                break;
        }

        Log.d("TouchyDebug", "onTouchEvent computeVerticalScrollRange : " + computeVerticalScrollRange());
        Log.d("TouchyDebug", "onTouchEvent getMeasuredHeight : " + getMeasuredHeight());
        Log.d("TouchyDebug", "onTouchEvent getScrollY : " + getScrollY());
        Log.d("TouchyDebug", "onTouchEvent computeHorizontalScrollRange : " + computeHorizontalScrollRange());
        Log.d("TouchyDebug", "onTouchEvent getMeasuredWidth : " + getMeasuredWidth());
        Log.d("TouchyDebug", "onTouchEvent getScrollX: " + getScrollX());
        if (activePointers == 2) {
            requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(ev);
        }

        // Content larger than the view on either axis keeps the touch here; a page that fits fully
        // lets the parent intercept.
        if (computeVerticalScrollRange() > getMeasuredHeight()
                || computeHorizontalScrollRange() > getMeasuredWidth()) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }
}
