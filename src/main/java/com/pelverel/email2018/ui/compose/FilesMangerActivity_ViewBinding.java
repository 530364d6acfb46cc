/*
 * Binds FilesMangerActivity's view fields to views found by id in the given hierarchy, with no
 * listeners or resources bound. Each lookup throws if its id is missing or the view has the wrong
 * type, so the layout must define all eight ids. unbind nulls the same fields and clears its
 * target, and a second call throws IllegalStateException.
 */
package com.pelverel.email2018.ui.compose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverel.email2018.ui.compose.customview.EmptyRecyclerView;
import com.mail.emailapp.easymail2018.R;

public class FilesMangerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private FilesMangerActivity target;

    public FilesMangerActivity_ViewBinding(FilesMangerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        // viewEmpty is kept as a plain View, with no cast, because only its visibility is needed.
        target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
        target.viewLargeNativeAds = Utils.findRequiredViewAsType(source, R.id.view_large_native_ads, "field 'viewLargeNativeAds'", FrameLayout.class);
        target.lnlInfoFilesSelect = Utils.findRequiredView(source, R.id.lnl_info_select, "field 'lnlInfoFilesSelect'");
        target.tvQuantitySelect = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantitySelect'", TextView.class);
        target.tvAllSizeSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSizeSelect'", TextView.class);
        target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", EmptyRecyclerView.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FilesMangerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.viewEmpty = null;
        target.viewLargeNativeAds = null;
        target.lnlInfoFilesSelect = null;
        target.tvQuantitySelect = null;
        target.tvAllSizeSelect = null;
        target.rvFiles = null;
        target.viewBannerAds = null;
    }
}
