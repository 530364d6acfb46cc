package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.Button;

import com.pelverel.email2018.ui.base.BaseDialogFragment;

/**
 * The button and divider fields are filled by MoveToFolderDialog_ViewBinding, and all five buttons
 * share onClick.
 */
public class MoveToFolderDialog extends BaseDialogFragment {
    Button btnInbox;
    Button btnSent;
    Button btnDraft;
    Button btnSpam;
    Button btnTrash;
    View divInbox;
    View divSent;
    View divDraft;
    View divSpam;
    View divTrash;

    void onClick(View view) {
        // Always throws a NullPointerException.
        throw null;
    }
}
