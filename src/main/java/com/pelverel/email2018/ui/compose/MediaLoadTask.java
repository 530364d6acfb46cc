package com.pelverel.email2018.ui.compose;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.pelverel.email2018.model.entity.MediaItem;

/**
 * Reads the device's images and videos from the media store, handing each one over as it is read.
 */
public class MediaLoadTask extends AsyncTask<Void, MediaItem, Void> {
    private final Context context;
    private OnMediaLoadListener listener;

    public MediaLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnMediaLoadListener(OnMediaLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0);
        load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        return null;
    }

    private void load(Uri collection, int type) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(collection, projection, null, null, null)) {
            if (cursor == null) return;
            while (cursor.moveToNext() && !isCancelled()) {
                Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                publishProgress(new MediaItem(cursor.getString(1), cursor.getString(2), uri, type,
                        cursor.getLong(3), cursor.getLong(4)));
            }
        } catch (RuntimeException ignored) {
            // no permission or no media store: the list stays empty
        }
    }

    @Override
    protected void onProgressUpdate(MediaItem... items) {
        if (listener != null) {
            for (MediaItem item : items) listener.onMediaLoaded(item);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) listener.refreshEmptyState();
    }

    public interface OnMediaLoadListener {
        void onMediaLoaded(MediaItem mediaItem);

        void refreshEmptyState();
    }
}
