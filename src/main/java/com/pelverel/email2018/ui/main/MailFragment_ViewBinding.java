/*
 * Binds the recycler view, the horizontal refresh bar and the swipe refresh layout from the
 * inflated view into MailFragment's fields by id. Each lookup fails with an error naming the field
 * if its view is missing or has another type. unbind sets the three fields back to null and fails
 * if it is called a second time.
 */
package com.pelverel.email2018.ui.main;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverel.email2018.ui.customview.CustomRecyclerView;
import com.pelverel.email2018.ui.customview.HorizontalRefreshLayout;
import com.mail.emailapp.easymail2018.R;

public class MailFragment_ViewBinding implements Unbinder {
    private MailFragment target;

    public MailFragment_ViewBinding(MailFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
        target.horizontalRefreshView = Utils.findRequiredViewAsType(source, R.id.horizontal_refresh_view, "field 'horizontalRefreshView'", HorizontalRefreshLayout.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MailFragment target = this.target;
        // A second call to unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, MailFragment's null checks on these fields skip any work that needs the
        // views.
        target.recyclerView = null;
        target.horizontalRefreshView = null;
        target.mSwipeRefresh = null;
    }
}
