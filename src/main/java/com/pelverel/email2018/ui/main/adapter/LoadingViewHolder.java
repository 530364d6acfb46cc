/*
 * Wraps a RecyclerView row view and binds no data to it.
 */
package com.pelverel.email2018.ui.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
