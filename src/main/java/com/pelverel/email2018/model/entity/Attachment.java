/*
 * Describes one attachment by its names, local and source paths, URIs, thumbnail and size. It is
 * Serializable so that lists of it can travel inside an Email parcel.
 */
package com.pelverel.email2018.model.entity;

import java.io.File;
import java.io.Serializable;

/** A file attached to a mail: a local file to send, or a received one once downloaded. */
public class Attachment implements Serializable {
    /**
     * Kept fixed so that serialized attachment lists stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /** The local file. */
    public String path;
    /** Where the file was picked from, before it was copied to path. */
    public String sourcePath;
    public String uri;
    public String contentUri;
    public String thumbnail;
    public long size;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /** While none is set, the size of the local file. */
    public long getSize() {
        // Only a size of 0 or less with a path falls back to the file. For example, size 0 at a
        // missing path gives 0, as File.length does, and a null path returns the stored size.
        return size > 0 || path == null ? size : new File(path).length();
    }
}
