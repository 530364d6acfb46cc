package com.pelverel.email2018.ui.customview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One horizontal row of MultiLetterMailsView.
 */
public class MailRow extends LinearLayout {
    public MailRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
