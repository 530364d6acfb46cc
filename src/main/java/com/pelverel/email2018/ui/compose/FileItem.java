package com.pelverel.email2018.ui.compose;

import java.io.File;

/**
 * One row of the file manager: a file or folder, and whether it is picked.
 */
public class FileItem implements Comparable<FileItem> {
    private final File file;
    private boolean selected;

    public FileItem(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getSize() {
        return file.length();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Folders first, then by name.
    @Override
    public int compareTo(FileItem other) {
        if (isDirectory() != other.isDirectory()) {
            return isDirectory() ? -1 : 1;
        }
        return getName().compareToIgnoreCase(other.getName());
    }
}
