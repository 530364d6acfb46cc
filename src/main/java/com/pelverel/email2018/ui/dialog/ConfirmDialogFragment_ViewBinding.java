/*
 * Links ConfirmDialogFragment's fields and click handlers to views in its inflated layout. The
 * constructor looks up each view by id, and the required lookups fail with an error naming the
 * field or method when a view is missing. It keeps the two clickable views so that unbind can
 * detach their listeners, and it clears the fragment's fields.
 */
package com.pelverel.email2018.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
    private ConfirmDialogFragment target;

    private View viewTvOk;
    private View viewTvCancel;

    public ConfirmDialogFragment_ViewBinding(final ConfirmDialogFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitleConfirm = Utils.findRequiredViewAsType(source, R.id.tv_title_confirm, "field 'tvTitleConfirm'", TextView.class);
        target.cbConfirm = Utils.findRequiredViewAsType(source, R.id.cb_confirm, "field 'cbConfirm'", CheckBox.class);
        // Kept in a field only so unbind can later remove the listener from this view.
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onTvOkClicked'");
        viewTvOk = view;
        // Using the debouncing listener keeps a burst of taps from reaching the handler more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTvOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTvCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmDialogFragment target = this.target;
        // A second call to unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleConfirm = null;
        target.cbConfirm = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous classes.
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
