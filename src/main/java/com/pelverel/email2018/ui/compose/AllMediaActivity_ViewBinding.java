/*
 * Binds the views of AllMediaActivity's layout to its fields and later clears them. The
 * constructor looks up each view by id in source and assigns it to the matching field, failing
 * through ButterKnife's Utils when a required view is missing or of the wrong type. unbind sets
 * the same fields back to null and works only once.
 */
package com.pelverel.email2018.ui.compose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class AllMediaActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private AllMediaActivity target;

  public AllMediaActivity_ViewBinding(AllMediaActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'rvMedia'", RecyclerView.class);
    target.tvQuantitySelect = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantitySelect'", TextView.class);
    target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);
    target.lnlInfoSelectFile = Utils.findRequiredView(source, R.id.lnl_info_select, "field 'lnlInfoSelectFile'");
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'viewEmpty'");
    target.emptyAds = Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'emptyAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AllMediaActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvMedia = null;
    target.tvQuantitySelect = null;
    target.tvAllSize = null;
    target.lnlInfoSelectFile = null;
    target.viewBannerAds = null;
    target.viewEmpty = null;
    target.emptyAds = null;
  }
}
