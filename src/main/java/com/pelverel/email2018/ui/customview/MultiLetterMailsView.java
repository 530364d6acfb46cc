/*
 * Lays out a list of MyLetterTextView items as wrapping rows inside a vertical LinearLayout.
 * setData builds one item per element, and measureItems places the items in an invisible layer so
 * they get real widths. A one-shot global layout listener then reads the view's width and each
 * item's width, detaches the items and hands them to layoutItems, which packs them left to right
 * into MailRow children. currentRow indexes the last row in rows and must be reset through
 * clearRows before a new pass.
 */
package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.model.entity.Account;

import java.util.ArrayList;
import java.util.List;

public class MultiLetterMailsView extends LinearLayout {
    private List<MyLetterTextView> items;
    private int width;
    private List<MailRow> rows;
    /**
     * -1 means no row exists yet; addRow increments it before adding, so the first row gets index
     * 0.
     */
    private int currentRow = -1;
    private OnHashTagItemClickListener listener;

    public MultiLetterMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        initLists();
    }

    // Distributes the measured items into rows that fit the view's width
    private void layoutItems() {
        // Example with width 300 and item widths 120, 150 and 100: 120 and 150 share row 0 (sum
        // 270), while 100 exceeds the remaining 30 and starts row 1. An item wider than the whole
        // width still gets a row of its own.
        addRow();
        int sumOfItemsSize = 0;
        for (MyLetterTextView item : items) {
            // Listeners are attached here, after measuring, each time the rows are rebuilt.
            setListenerHashtagItem(item);
            if (item.getSize() <= width - sumOfItemsSize) {
                sumOfItemsSize += item.getSize();
            } else {
                addRow();
                sumOfItemsSize = item.getSize();
            }
            rows.get(currentRow).addView(item);
        }
    }

    private void initLists() {
        items = new ArrayList<>();
        rows = new ArrayList<>();
    }

    private <T> void setListenerHashtagItem(final MyLetterTextView item) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onHashTagItemClick(item);
            }
        });
    }


    public List<MyLetterTextView> getListItems() {
        return items;
    }

    /**
     * newItems must not be null. Only Account elements get text; any other element yields an item
     * with no text set. Items are shown with their margins, which MyLetterTextView hides by
     * default.
     */
    public <T> void setData(List<T> newItems) {
        items.clear();
        clearRows();

        if (newItems.isEmpty()) {
            // An empty list also removes every remaining child of this layout.
            removeAllViews();
            return;
        }
        for (T item : newItems) {
            MyLetterTextView letterTextView = new MyLetterTextView(getContext());
            if (item instanceof Account) {
                letterTextView.setText((Account) item);
            }
            letterTextView.setMarginsVisible(true);
            items.add(letterTextView);
        }

        measureItems();
    }


    public void setTransformer(Transformer transformer) {
    }

    public void setOnClickHashTagItemListener(OnHashTagItemClickListener listener) {
        this.listener = listener;
    }

    public interface Transformer<T> {
    }

    public interface OnHashTagItemClickListener<T> {
        void onHashTagItemClick(T item);
    }

    // Adds the items to an invisible layer so their widths are known after the next layout pass
    private void measureItems() {
        final RelativeLayout hiddenLayer = new RelativeLayout(getContext());
        hiddenLayer.setVisibility(INVISIBLE);

        for (MyLetterTextView item : items) {
            hiddenLayer.addView(item);
        }
        addView(hiddenLayer);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener first makes this pass run once per setData; the older
                    // method name covers API levels below Jelly Bean.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                width = getWidth();
                for (MyLetterTextView item : items) {
                    item.updateSize();
                    // An Android view can have only one parent, so each item must leave the hidden
                    // layer before layoutItems adds it to a row.
                    if (item.getParent() != null) {
                        ((ViewGroup) item.getParent()).removeView(item);
                    }
                }
                removeView(hiddenLayer);
                layoutItems();
            }
        });
    }

    private void clearRows() {
        // Also detaches every item still in items from its current parent so it can be added
        // again.
        for (MailRow mailRow : rows) {
            removeView(mailRow);
        }
        rows.clear();
        currentRow = -1;
        for (final MyLetterTextView item : items) {
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.MultiLetterMailsView, 0, 0);
        try {
            typedArray.getBoolean(R.styleable.MultiLetterMailsView_mlm_single_line, false);

        } finally {
            typedArray.recycle();
        }
    }

    private void addRow() {
        currentRow++;
        MailRow row = new MailRow(getContext());
        rows.add(row);
        addView(row);
    }


}
