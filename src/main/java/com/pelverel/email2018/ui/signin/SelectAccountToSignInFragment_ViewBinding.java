/*
 * Wires SelectAccountToSignInFragment to its layout. Two TextView fields are assigned, and eight
 * views, those two among them, get click listeners that all forward to the fragment's single
 * onClick, which tells them apart by view id. Each view is also kept here so unbind can detach its
 * listener, and unbind may run only once.
 */
package com.pelverel.email2018.ui.signin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class SelectAccountToSignInFragment_ViewBinding implements Unbinder {
  private SelectAccountToSignInFragment target;

  /**
   * One reference per clickable view, needed only to clear listeners in unbind; the fragment
   * itself keeps only the two text fields.
   */
  private View privacyPolicyView;
  private View homepageView;
  private View backView;
  private View googleView;
  private View otherMailView;
  private View outlookView;
  private View hotmailView;
  private View yandexView;

  public SelectAccountToSignInFragment_ViewBinding(final SelectAccountToSignInFragment target,
      View source) {
    this.target = target;

    View view;
    // tv_pp is both a field and a click target, so it is looked up once and then cast to TextView,
    // which throws if the layout declares another type.
    view = Utils.findRequiredView(source, R.id.tv_pp, "field 'mTxtPrivacyPolicy' and method 'onClick'");
    target.mTxtPrivacyPolicy = Utils.castView(view, R.id.tv_pp, "field 'mTxtPrivacyPolicy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_homepage_site, "field 'tvHomePage' and method 'onClick'");
    target.tvHomePage = Utils.castView(view, R.id.tv_homepage_site, "field 'tvHomePage'", TextView.class);
    homepageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on are click targets only; each required lookup throws if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google, "method 'onClick'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other_mail, "method 'onClick'");
    otherMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outlook, "method 'onClick'");
    outlookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_hotmail goes through the same onClick as the rest; its flag is chosen inside onClick,
    // not here.
    view = Utils.findRequiredView(source, R.id.btn_hotmail, "method 'onClick'");
    hotmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yandex, "method 'onClick'");
    yandexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAccountToSignInFragment target = this.target;
    // A second call throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two fields assigned in the constructor are cleared on the fragment.
    target.mTxtPrivacyPolicy = null;
    target.tvHomePage = null;

    // Each listener captured target; removing them means a click after unbind no longer reaches
    // the fragment.
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    homepageView.setOnClickListener(null);
    homepageView = null;
    backView.setOnClickListener(null);
    backView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    otherMailView.setOnClickListener(null);
    otherMailView = null;
    outlookView.setOnClickListener(null);
    outlookView = null;
    hotmailView.setOnClickListener(null);
    hotmailView = null;
    yandexView.setOnClickListener(null);
    yandexView = null;
  }
}
