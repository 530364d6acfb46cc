/*
 * Tests BaseRecyclerAdapter's extra footer row and its swipe manager, using a minimal subclass
 * over three String rows. The first test moves the adapter through loading, error and idle states
 * and reads the row count and the footer's view type. The second builds one real row holding a
 * SwipeLayout, binds it to positions through swipeItemManager and drags it with synthetic touch
 * events. It checks that open or closed state follows the position a view is bound to, not the
 * view itself.
 */
package com.pelverel.email2018.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {
    /**
     * The SwipeLayout in the test row gets this id, and getSwipeViewId returns it for every
     * position so the swipe manager finds the layout inside the row.
     */
    private static final int SWIPE_ID = 42;

    /** Rows of Strings; layouts and holders are not used by these checks. */
    private static class RowAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder,
            RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
        RowAdapter() {
            // A mutable copy is passed, so the adapter can change the list it is given.
            super(new ArrayList<>(Arrays.asList("a", "b", "c")));
        }

        @Override protected int getItemLayoutId() { return 0; }
        @Override protected int getLoadingLayoutId() { return 0; }
        @Override protected int getEndLayoutId() { return 0; }
        @Override protected int getRetryLayoutId() { return 0; }
        @Override public RecyclerView.ViewHolder createItemViewHolder(View view) { return null; }
        @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public RecyclerView.ViewHolder createLoadingViewHolder(View view) { return null; }
        @Override public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public RecyclerView.ViewHolder createRetryViewHolder(View view) { return null; }
        @Override public void onBindRetryViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getSwipeViewId(int position) { return SWIPE_ID; }
        @Override public void clearSelection() { }
    }

    @Test
    public void footerRowFollowsTheLoadState() {
        RowAdapter adapter = new RowAdapter();
        // Loading adds one footer row after the three items: 3 + 1 = 4, and the row at index 3 has
        // view type 1; after an error the same row has view type 2.
        adapter.setLoadingState();
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(3));
        adapter.setErrorState();
        assertEquals(2, adapter.getItemViewType(3));
        adapter.setItems(new ArrayList<>());
        // With no mails, the retry row still shows after a failed load.
        assertEquals(1, adapter.getItemCount());
        adapter.setIdleState();
        // In the idle state with no items no footer is added, so the count drops to 0.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void draggedRowOpensAndARecycledRowComesBackClosed() {
        RowAdapter adapter = new RowAdapter();
        // The row is a 600×100 FrameLayout; inside the SwipeLayout a 200-px-wide actions view lies
        // under a full-width surface, so a full open moves the surface to -200.
        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        SwipeLayout swipe = new SwipeLayout(RuntimeEnvironment.getApplication());
        swipe.setId(SWIPE_ID);
        View actions = new View(RuntimeEnvironment.getApplication());
        View surface = new View(RuntimeEnvironment.getApplication());
        swipe.addView(actions, new FrameLayout.LayoutParams(200, 100));
        swipe.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        row.addView(swipe);
        // Measuring and laying out with exact sizes gives the views real bounds, which the drags
        // need in order to move anything.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 600, 100);
        // Binds the row as position 1, so the drag below is stored as position 1 being open.
        adapter.swipeItemManager.bindView(row, 1);

        // 500 to 340 is a 160 px drag left, in steps of 40 px; on release the layout settles fully
        // open at the 200 px width of the actions view.
        drag(swipe, 500, 340);
        assertEquals(-200f, surface.getTranslationX(), 0.01f);

        // The same view bound for another position shows that row closed...
        adapter.swipeItemManager.bindView(row, 2);
        assertEquals(0f, surface.getTranslationX(), 0.01f);
        // ...and bound again for the open position it shows it open.
        adapter.swipeItemManager.bindView(row, 1);
        assertEquals(-200f, surface.getTranslationX(), 0.01f);

        // A short drag back leaves it open, a long one closes it.
        drag(swipe, 300, 340);
        assertEquals(-200f, surface.getTranslationX(), 0.01f);
        drag(swipe, 200, 500);
        assertEquals(0f, surface.getTranslationX(), 0.01f);
    }

    /**
     * Sends a down at fromX, four evenly spaced moves 10 ms apart, then an up at toX after 60 ms,
     * all at y = 50 in the row's middle. Idling the main looper for a second then lets the settle
     * animation finish before the test reads the translation.
     */
    private static void drag(SwipeLayout swipe, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int step = 1; step <= 4; step++) {
            // Linear steps: for 500 to 340 the moves go to 460, 420, 380 and 340, so the last move
            // already reaches toX.
            float x = fromX + (toX - fromX) * step / 4;
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
