/*
 * Wires DetailContactActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields and attaches click listeners that forward to the activity's onClick.
 * The clickable views are also kept here, so unbind can remove their listeners and clear every
 * reference in one call.
 */
package com.pelverel.email2018.ui.detail.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class DetailContactActivity_ViewBinding implements Unbinder {
  private DetailContactActivity target;

  private View imvThumbnailView;

  private View tvAddressMailView;

  private View btnSearchView;

  public DetailContactActivity_ViewBinding(final DetailContactActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field or method when the id is not in the
    // layout, so a layout change breaks the screen when it is created rather than on first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imv_thumbnail, "field 'imvThumbnail' and method 'onClick'");
    target.imvThumbnail = Utils.castView(view, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    imvThumbnailView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before passing them on to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address_mail, "field 'tvAddressMail' and method 'onClick'");
    target.tvAddressMail = Utils.castView(view, R.id.tv_address_mail, "field 'tvAddressMail'", TextView.class);
    tvAddressMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    // The search button has no field in the activity; it is looked up only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailContactActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.imvThumbnail = null;
    target.tvDisplayName = null;
    target.tvAddressMail = null;
    target.viewBannerAds = null;

    imvThumbnailView.setOnClickListener(null);
    imvThumbnailView = null;
    tvAddressMailView.setOnClickListener(null);
    tvAddressMailView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
