/*
 * Adapts a list of items and adds one footer row whose kind follows a three-way state: LOADING
 * shows the loading row, ERROR the retry row, IDLE the end row. getItemViewType maps each position
 * to a row kind; onCreateViewHolder and onBindViewHolder send each kind to the subclass's layout,
 * factory and bind methods. SwipeItemManager, shared by all rows, remembers which position was
 * swiped open and replays that on every bind. Each state change and each setItems call redraws the
 * whole list.
 */
package com.pelverel.email2018.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list of items followed by one footer row: the loading row while loading, the retry row after
 * an error, the end row when idle (only when there are items). Rows swipe open one at a time.
 *
 * @param <T>  item
 * @param <VH> holder of an item row
 * @param <LH> holder of the loading row
 * @param <RH> holder of the retry row
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder,
        LH extends RecyclerView.ViewHolder, RH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_RETRY = 2;
    /**
     * The footer's type comes from the state, and the item type is 0.
     */
    private static final int TYPE_END = 3;

    private enum State { IDLE, LOADING, ERROR }

    /**
     * Never null: the constructor and setItems put an empty list in place of null.
     */
    private List<T> items;
    private State state = State.IDLE;
    protected final SwipeItemManager swipeItemManager = new SwipeItemManager();

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    protected abstract int getItemLayoutId();

    protected abstract int getLoadingLayoutId();

    protected abstract int getEndLayoutId();

    protected abstract int getRetryLayoutId();

    public abstract VH createItemViewHolder(View view);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public abstract LH createLoadingViewHolder(View view);

    public abstract void onBindLoadingViewHolder(LH holder, int position);

    public abstract RH createRetryViewHolder(View view);

    public abstract void onBindRetryViewHolder(RH holder, int position);

    /** Id of the SwipeLayout inside the item row at the position. */
    public abstract int getSwipeViewId(int position);

    public abstract void clearSelection();

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setIdleState() {
        setState(State.IDLE);
    }

    public void setLoadingState() {
        setState(State.LOADING);
    }

    public void setErrorState() {
        setState(State.ERROR);
    }

    private void setState(State newState) {
        // Setting the current state again redraws nothing.
        if (state != newState) {
            state = newState;
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        // Example: IDLE with no items gives no rows at all; LOADING with no items gives one
        // loading row; IDLE with 3 items gives 4 rows, the last one the end row.
        return state != State.IDLE || !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the item count are items; the single position equal to it is the footer.
        if (position < items.size()) {
            return TYPE_ITEM;
        }
        switch (state) {
            case LOADING:
                return TYPE_LOADING;
            case ERROR:
                return TYPE_RETRY;
            default:
                return TYPE_END;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ITEM:
                return createItemViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
            case TYPE_LOADING:
                return createLoadingViewHolder(inflater.inflate(getLoadingLayoutId(), parent, false));
            case TYPE_RETRY:
                return createRetryViewHolder(inflater.inflate(getRetryLayoutId(), parent, false));
            default:
                // The end row needs no subclass holder, so it gets an empty anonymous subclass,
                // since ViewHolder is abstract.
                return new RecyclerView.ViewHolder(inflater.inflate(getEndLayoutId(), parent, false)) {
                };
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked casts rely on onCreateViewHolder having built each holder with the factory
        // for the same type.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                onBindItemViewHolder((VH) holder, position);
                break;
            case TYPE_LOADING:
                onBindLoadingViewHolder((LH) holder, position);
                break;
            case TYPE_RETRY:
                onBindRetryViewHolder((RH) holder, position);
                break;
            default:
                // The end row has nothing to bind.
                break;
        }
    }

    /**
     * Keeps at most one row open by position: a bound row opens again only when its position is
     * the one left open, so a recycled row never shows another row's open state.
     */
    public class SwipeItemManager {
        /**
         * Shared by every row of the adapter; NO_POSITION means no row is open.
         */
        private int openPosition = RecyclerView.NO_POSITION;
        /**
         * Weak keys let the layouts of discarded rows drop out; each value is a one-slot array
         * with the position the layout is bound to now.
         */
        private final Map<SwipeLayout, int[]> boundPositions = new WeakHashMap<>();

        public void bindView(View itemView, int position) {
            SwipeLayout layout = itemView.findViewById(getSwipeViewId(position));
            if (layout == null) {
                return;
            }
            int[] bound = boundPositions.get(layout);
            // The listener is attached only once per layout and reads the position from the slot,
            // so it follows the layout through recycling.
            if (bound == null) {
                final int[] slot = new int[1];
                layout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout swipeLayout) {
                        // Opening records this row's position, replacing any earlier one.
                        openPosition = slot[0];
                    }

                    @Override
                    public void onClose(SwipeLayout swipeLayout) {
                        // A close clears the record only when this row holds it, so a row closing
                        // after another one has opened does not wipe the newer position.
                        if (openPosition == slot[0]) {
                            openPosition = RecyclerView.NO_POSITION;
                        }
                    }
                });
                boundPositions.put(layout, slot);
                bound = slot;
            }
            // The slot is updated before open or close is called, so listener calls they trigger
            // see the new position.
            bound[0] = position;
            if (position == openPosition) {
                // Without animation. Example: row 2 is opened and scrolled off; its layout rebound
                // at position 9 closes, and whichever layout later binds position 2 opens again.
                layout.open(false);
            } else {
                layout.close(false);
            }
        }
    }
}
