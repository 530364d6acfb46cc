/*
 * Mail list screen whose list type, handed to MailFragment, is always 2.
 */
package com.pelverel.email2018.ui.main.folder;

import com.pelverel.email2018.ui.main.MailFragment;

public class FolderListFragment2 extends MailFragment {
    @Override
    protected int getListType() {
        return 2;
    }
}
