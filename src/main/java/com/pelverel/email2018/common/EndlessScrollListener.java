/*
 * Scroll listener for a linear list that calls onLoadMore with a rising page number. Subclasses
 * implement onLoadMore and append rows, and the listener waits for the item count to grow before
 * it asks again.
 */
package com.pelverel.email2018.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last visible row comes within a few rows of the end. A new
 * request is made only after the item count has grown since the previous one.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Fewer items than before means the list was replaced, so paging restarts at 0. With, say,
        // 10 rows left a request can follow at once, but with 0 rows it waits for rows to arrive.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 20 items and row 17 last visible, 17 + 3 >= 20, so page 1 is asked for. If that
        // load adds nothing, loading stays true and no further page is requested.
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
