package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * A view made of one layout. On construction it reads its XML attributes, inflates
 * getLayoutResource() into itself, binds its _ViewBinding, then calls onInflated, bindListeners,
 * onInitViews and onViewReady in that order. These run inside the constructor, before the
 * subclass's own field initialisers.
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        this(context, null);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            readStyleAttributes(attrs);
        }
        View.inflate(context, getLayoutResource(), this);
        ButterKnife.bind(this);
        onInflated();
        bindListeners();
        onInitViews();
        onViewReady();
    }

    protected abstract int getLayoutResource();

    protected void readStyleAttributes(AttributeSet attrs) {
    }

    protected void onInflated() {
    }

    protected void bindListeners() {
    }

    protected void onInitViews() {
    }

    protected void onViewReady() {
    }
}
