package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mail.emailapp.easymail2018.R;

/**
 * A RecyclerView with a loading view and an empty view in front of it. LOADING shows the loading
 * view until stopLoading or the first rows arrive; an empty adapter then shows the empty view.
 */
public class CustomRecyclerView extends BaseCustomView {
    public enum State {
        LOADING, EMPTY, CONTENT
    }

    RecyclerView recyclerView;
    ViewGroup flLoadingView;
    TextView tvEmptyText;
    View llEmptyViewContainer;
    ViewGroup flAdsContainer;

    private State state = State.LOADING;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_custom_recycler_view;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setState(State state) {
        this.state = state;
        flLoadingView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        llEmptyViewContainer.setVisibility(state == State.EMPTY ? VISIBLE : GONE);
        recyclerView.setVisibility(state == State.CONTENT ? VISIBLE : INVISIBLE);
    }

    /**
     * Ends the loading view: the rows show if there are any, the empty view otherwise.
     */
    public void stopLoading() {
        setState(isAdapterEmpty() ? State.EMPTY : State.CONTENT);
    }

    public void resetState() {
        setState(State.LOADING);
    }

    private boolean isAdapterEmpty() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter == null || adapter.getItemCount() == 0;
    }

    private void onDataChanged() {
        // Rows end the loading and empty views; losing all rows outside loading shows the empty view.
        if (!isAdapterEmpty()) {
            setState(State.CONTENT);
        } else if (state == State.CONTENT) {
            setState(State.EMPTY);
        }
    }
}
