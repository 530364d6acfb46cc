package com.pelverel.email2018.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.email2018.model.entity.MediaItem;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;

/**
 * Grid cells of the media picker; a tap toggles the item through the listener.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private final ArrayList<MediaItem> items;
    private OnMediaSelectedListener listener;

    public MediaAdapter(Context context, ArrayList<MediaItem> items) {
        this.items = items;
    }

    public void setOnMediaSelectedListener(OnMediaSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.item = item;
        holder.imvThumbnail.setImageURI(item.getUri());
        holder.imvVideo.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.imvCheck.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnMediaSelectedListener {
        void onMediaToggled(MediaItem mediaItem);
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView imvThumbnail;
        final ImageView imvVideo;
        final ImageView imvCheck;
        MediaItem item;

        MediaViewHolder(View view) {
            super(view);
            imvThumbnail = view.findViewById(R.id.imv_thumbnail);
            imvVideo = view.findViewById(R.id.imv_video);
            imvCheck = view.findViewById(R.id.imv_check);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onMediaToggled(item);
            });
        }
    }
}
