/*
 * Assigns SignatureActivity's four view fields from its layout and sends clicks on the signature
 * row to its onClick. unbind clears the fields and the row's listener.
 */
package com.pelverel.email2018.ui.setting.signature;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View signatureRowView;

  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.tvYourMail = Utils.findRequiredViewAsType(source, R.id.tv_your_mail, "field 'tvYourMail'", TextView.class);
    target.tvYourSignature = Utils.findRequiredViewAsType(source, R.id.tv_your_signature, "field 'tvYourSignature'", TextView.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    View view;
    // The row is not kept in a field of the activity; it is held here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.lnl_signature, "method 'onClick'");
    signatureRowView = view;
    // The debouncing listener ignores clicks that come before its reset, which is posted on the
    // main thread, has run, so a fast double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    // Calling unbind twice throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvYourMail = null;
    target.tvYourSignature = null;
    target.viewBannerAds = null;

    signatureRowView.setOnClickListener(null);
    signatureRowView = null;
  }
}
