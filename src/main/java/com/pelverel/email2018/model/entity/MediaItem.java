/*
 * Holds one media-store image or video for the picker: its name, path, size and add date are
 * fixed, and only the selection mark and thumbnail field can change. Because the Uri is kept as
 * text, the whole item can be serialized. The item parses the text back into a Uri on demand and
 * sorts newest first by dateAdded.
 */
package com.pelverel.email2018.model.entity;

import android.net.Uri;

import java.io.Serializable;

/**
 * An image or video from the device's media store, as the media picker lists it. type 1 is a
 * video. The natural order is newest first.
 */
public class MediaItem implements Serializable, Comparable<MediaItem> {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String path;
    // Uri is not Serializable, so it is kept as text.
    private final String uri;
    private final int type;
    private final long size;
    private final long dateAdded;
    private String thumbnail;
    private boolean selected;

    public MediaItem(String name, String path, Uri uri, int type, long size, long dateAdded) {
        this.name = name;
        this.path = path;
        this.uri = uri == null ? null : uri.toString();
        this.type = type;
        this.size = size;
        this.dateAdded = dateAdded;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The Uri is parsed from the stored text on every call, so each call gives a new Uri object.
     */
    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(MediaItem other) {
        // The arguments are reversed to give a descending order: with this at 200 and other at
        // 100, Long.compare(100, 200) is negative, so the newer item comes first.
        return Long.compare(other.dateAdded, dateAdded);
    }
}
