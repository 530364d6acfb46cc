package com.pelverel.email2018.ui.customview;

import androidx.fragment.app.DialogFragment;

/**
 * Remembers the action dialog that a mail row or the action mode opened, so that a refresh or a
 * folder switch can close it first.
 */
public class CustomViewUtils {
    private static DialogFragment shownDialog;

    public static void setShownDialog(DialogFragment dialog) {
        shownDialog = dialog;
    }

    public static boolean isShowing() {
        return shownDialog != null && shownDialog.isAdded();
    }

    public static void dismiss() {
        if (isShowing()) {
            shownDialog.dismissAllowingStateLoss();
        }
        shownDialog = null;
    }
}
