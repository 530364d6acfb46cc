/*
 * Mail list screen whose type is not fixed: each getListType call reads
 * accountViewModel.folderType afresh.
 */
package com.pelverel.email2018.ui.main.folder;

import com.pelverel.email2018.ui.main.MailFragment;

/**
 * List of a folder of any type other than 1 to 6; the type is the one MainActivity last switched to.
 */
public class FolderListFragmentDefault extends MailFragment {
    @Override
    protected int getListType() {
        return accountViewModel.folderType;
    }
}
