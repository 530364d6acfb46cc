/*
 * Draws a vertical strip of 27 index characters ('#' then A to Z), spaced evenly down the view's
 * height and centred across its width. A touch or drag on the strip is mapped to one character,
 * which is shown in the hint TextView. The list is then scrolled to the row the adapter's
 * SectionIndexer gives for that character. setListView and setTextView must both be called before
 * the first touch arrives, and the list's adapter must implement SectionIndexer or the cast fails.
 */
package com.pelverel.email2018.ui.compose.contact.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * view side bar
 */
public class SideBarView extends View {
    private static final char[] sectionLetters = {'#', 'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z'};
    private TextView hintView;
    private ListView listView;
    private SectionIndexer indexer;

    public SideBarView(Context context) {
        super(context);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();

        //draw texts
        int size = getHeight() / sectionLetters.length;
        //horizontal center
        int xPos = getWidth();
        // Each character gets a row of getHeight() / 27 pixels, truncated, and its baseline is
        // drawn at the bottom of its row. For example, a height of 540 gives 20 px rows, so '#'
        // sits at y = 20 and 'Z' at y = 540.
        for (int i = 0; i < sectionLetters.length; ++i) {
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(24);

            // xPos / 2 is integer division, so an odd width loses half a pixel before the text's
            // half width is subtracted to centre it.
            float xoff = xPos / 2 - paint.measureText(String.valueOf(sectionLetters[i])) / 2;
            canvas.drawText(String.valueOf(sectionLetters[i]), xoff, size * (i)
                    + size, paint);
            // reset() clears every paint setting, which is why colour, typeface, antialiasing and
            // size are set again at the top of each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        //get touched letter index
        int pos = (int) ((float) (int) event.getY() / getHeight() * sectionLetters.length);
        // The touch y is taken as a fraction of the height and scaled to 27 slots, then truncated;
        // for example, y = 100 in a 540 px view gives 5, which is 'E'. A drag can report y above
        // or below the view, so the index is clamped to 0..26 before it is used.
        if (pos >= sectionLetters.length) {
            pos = sectionLetters.length - 1;
        } else if (pos < 0) {
            pos = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(String.valueOf(sectionLetters[pos]));
            // setListView caches the adapter, which may still be null at that point, so it is
            // fetched again here on the first touch that needs it.
            if (indexer == null) {
                indexer = (SectionIndexer) listView.getAdapter();
            }
            int position = indexer.getPositionForSection(sectionLetters[pos]);
            // -1 means the adapter has no row for this character, so the list stays where it is
            // while the hint still shows the character.
            if (position == -1) {
                return true;
            }
            listView.setSelection(position);
        } else {
            // Any other action, such as up or cancel, hides the hint. Returning true in every
            // branch keeps the move events of the gesture coming to this view.
            hintView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        indexer = (SectionIndexer) listView.getAdapter();
    }

    public void setTextView(TextView mDialogText) {
        this.hintView = mDialogText;
    }
}
