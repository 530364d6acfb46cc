/*
 * Binds the toolbar, recipient list, banner container and search view of
 * AllSuggessAccountMailActivity by id from source, failing through ButterKnife's Utils when a
 * required view is missing or of the wrong type. unbind nulls the same four fields and throws if
 * called a second time.
 */
package com.pelverel.email2018.ui.compose;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverel.email2018.ui.compose.customview.SearchViewCustom;
import com.mail.emailapp.easymail2018.R;

public class AllSuggessAccountMailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private AllSuggessAccountMailActivity target;

  public AllSuggessAccountMailActivity_ViewBinding(AllSuggessAccountMailActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.rvAllAccounts = Utils.findRequiredViewAsType(source, R.id.rv_all_account, "field 'rvAllAccounts'", RecyclerView.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.mySearchView = Utils.findRequiredViewAsType(source, R.id.my_search_view, "field 'mySearchView'", SearchViewCustom.class);
  }

  @Override
  public void unbind() {
    AllSuggessAccountMailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvAllAccounts = null;
    target.viewBannerAds = null;
    target.mySearchView = null;
  }
}
