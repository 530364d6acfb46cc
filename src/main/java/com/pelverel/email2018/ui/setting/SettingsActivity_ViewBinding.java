/*
 * Wires SettingsActivity to its layout. The constructor looks up four fields by id and nine
 * clickable views, and gives each clickable view a debouncing listener that forwards to the
 * activity's single onClick. It keeps its own reference to every clickable view, so unbind can
 * detach the listeners without searching the layout again. unbind may run only once; it nulls the
 * activity's injected fields and each stored view, after which the activity must not touch them.
 */
package com.pelverel.email2018.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind and used as the marker for whether the bindings are still live.
   */
  private SettingsActivity target;

  private View viewCreateSignature;

  private View viewEnableNotification;

  private View viewReport;

  private View viewProApp;

  private View viewRateApp;

  private View viewShareApp;

  private View viewMoreApps;

  private View viewHomepageSite;

  private View viewPrivacyPolicy;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message, so a layout change fails at bind time rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
    target.tvCurrVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvCurrVersion'", TextView.class);
    target.switchNotifyNewMail = Utils.findRequiredViewAsType(source, R.id.switch_enable_notify, "field 'switchNotifyNewMail'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_create_your_signature, "method 'onClick'");
    viewCreateSignature = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps reach onClick once; the activity tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable_notification, "method 'onClick'");
    viewEnableNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onClick'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pro_app, "method 'onClick'");
    viewProApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onClick'");
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_app, "method 'onClick'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is wired like the others, but the activity's onClick has no case for its id, so
    // clicks on it do nothing.
    view = Utils.findRequiredView(source, R.id.btn_more_apps, "method 'onClick'");
    viewMoreApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_homepage_site, "method 'onClick'");
    viewHomepageSite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pp, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means any later use from the activity fails with a NullPointerException
    // instead of working on stale views.
    target.mToolbar = null;
    target.viewBannerAds = null;
    target.tvCurrVersion = null;
    target.switchNotifyNewMail = null;

    // Each listener is removed so the views stop holding the activity through the anonymous
    // listeners that capture target.
    viewCreateSignature.setOnClickListener(null);
    viewCreateSignature = null;
    viewEnableNotification.setOnClickListener(null);
    viewEnableNotification = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewProApp.setOnClickListener(null);
    viewProApp = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewMoreApps.setOnClickListener(null);
    viewMoreApps = null;
    viewHomepageSite.setOnClickListener(null);
    viewHomepageSite = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
  }
}
