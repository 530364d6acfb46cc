package com.pelverel.email2018;

import com.mail.emailapp.easymail2018.R;

/**
 * The attribute sets of the app's custom views (res/values/attrs.xml). Each array lists its
 * attributes in name order, which is the index order the views read them in.
 */
public final class Styleable {
    /** 0 nav_icon, 1 nav_label, 2 nav_tint. */
    public static final int[] NavigationItem = R.styleable.NavigationItem;
    /** 0 mlm_single_line. */
    public static final int[] MultiLetterMailsView = R.styleable.MultiLetterMailsView;

    private Styleable() {
    }
}
