/*
 * Stand-in for the SwipeLayout library (com.daimajia.swipe, not served by the registry): a row
 * whose last child (the surface) is dragged to the left to uncover the first child (the actions,
 * laid out at the row's right end). Let go past half the actions' width it opens, else it closes.
 */
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which drags with ViewDragHelper and supports four drag edges and several
 * show modes, this stub only slides the last child to the left by setting its translationX.
 */
public class SwipeLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 200;

    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;
    private ObjectAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void open(boolean smooth) {
        if (getChildCount() < 2) {
            return;
        }
        if (getSurfaceView().getTranslationX() == 0f) {
            notifyStartOpen();
        }
        settle(-getActionsView().getWidth(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        if (getChildCount() < 2) {
            return;
        }
        settle(0f, smooth);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getActionsView() {
        return getChildAt(0);
    }

    private void settle(final float target, boolean smooth) {
        final View surface = getSurfaceView();
        cancelAnimation();
        if (smooth && surface.getTranslationX() != target) {
            animator = ObjectAnimator.ofFloat(surface, View.TRANSLATION_X, target);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        notifySettled(target);
                    }
                }
            });
            animator.start();
        } else {
            surface.setTranslationX(target);
            notifySettled(target);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void notifySettled(float target) {
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            if (target == 0f) {
                listener.onClose(this);
            } else {
                listener.onOpen(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(event);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        downX = event.getX();
        startTranslation = getSurfaceView().getTranslationX();
        cancelAnimation();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (startTranslation == 0f) {
            notifyStartOpen();
        }
    }

    private void notifyStartOpen() {
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartOpen(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getX() - downX) <= touchSlop) {
                        return true;
                    }
                    startDrag(event);
                }
                float range = getActionsView().getWidth();
                float translation = Math.max(-range, Math.min(0f, startTranslation + event.getX() - downX));
                getSurfaceView().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Release looks at position alone, while the library's release also weighs
                    // fling velocity.
                    if (-getSurfaceView().getTranslationX() > getActionsView().getWidth() / 2f) {
                        settle(-getActionsView().getWidth(), true);
                    } else {
                        settle(0f, true);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
