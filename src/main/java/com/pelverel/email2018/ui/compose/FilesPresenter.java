package com.pelverel.email2018.ui.compose;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Walks the device storage for the file manager, one folder at a time, starting at its root.
 */
public class FilesPresenter {
    private FilesView view;
    private File rootFolder = Environment.getExternalStorageDirectory();
    private File currentFolder;

    public void attachView(FilesView view) {
        this.view = view;
    }

    public void loadRootFolder() {
        load(rootFolder);
    }

    public void openFolder(FileItem folder) {
        load(new File(folder.getPath()));
    }

    public void navigateUp() {
        File parent = currentFolder.getParentFile();
        load(parent == null || isAtRootFolder() ? rootFolder : parent);
    }

    public boolean isAtRootFolder() {
        return currentFolder == null || currentFolder.equals(rootFolder);
    }

    private void load(File folder) {
        currentFolder = folder;
        ArrayList<FileItem> items = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden()) {
                    items.add(new FileItem(child));
                }
            }
        }
        Collections.sort(items);
        if (view != null) {
            view.onFilesLoaded(items, folder.getAbsolutePath());
        }
    }
}
