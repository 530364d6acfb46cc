/*
 * Shows either this list or a separate empty-state view, based on whether the adapter has any
 * items. An observer registered on the current adapter recomputes the choice after full changes,
 * inserts and removes. setAdapter and setEmptyView both recompute it at once. Nothing is hidden or
 * shown until both an adapter and an empty view are set.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Only notifications that can change the item count are handled; range changes and moves leave
     * the count unchanged.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };

    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            // A count of 0 shows the empty view and hides this list with GONE; any item reverses
            // that.
            final boolean emptyViewVisible = getAdapter().getItemCount() <= 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so the old adapter's updates
        // stop changing visibility here.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        updateEmptyState();
    }

    public void setEmptyView(final View view) {
        if (emptyView != null) {
            // A replaced empty view is hidden so it does not stay on screen next to its successor.
            emptyView.setVisibility(GONE);
        }
        emptyView = view;
        updateEmptyState();
    }
}
