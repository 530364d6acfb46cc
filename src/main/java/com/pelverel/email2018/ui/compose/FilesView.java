package com.pelverel.email2018.ui.compose;

import java.util.ArrayList;

public interface FilesView {
    void onFilesLoaded(ArrayList<FileItem> files, String currentPath);
}
