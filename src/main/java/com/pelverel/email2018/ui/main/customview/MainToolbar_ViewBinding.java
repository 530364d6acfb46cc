/*
 * Connects a MainToolbar to the views of its inflated layout. The constructor finds each required
 * child of source by id, casts it and stores it in the target's package-visible fields. Clicks on
 * the back, filter, search and remove-ads buttons all go to the target's single
 * onViewClicked(View). unbind reverses this once, nulling the target fields and detaching the
 * click listeners; a second call throws.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class MainToolbar_ViewBinding implements Unbinder {
  private MainToolbar target;

  /**
   * Clicked views are also kept here, apart from the target's fields, so unbind can still detach
   * their listeners after those fields are nulled.
   */
  private View viewBtnBack;

  private View viewBtnFilter;

  private View viewBtnRemoveAds;

  private View viewBtnSearch;

  public MainToolbar_ViewBinding(final MainToolbar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id; the description string only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // All four buttons forward to the same target method, so it has to tell them apart by the view
    // it receives; the debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.lnlTitle = Utils.findRequiredViewAsType(source, R.id.lnl_title, "field 'lnlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onViewClicked'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", ImageButton.class);
    viewBtnFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toolbar and title views get no listener, so unbind only has to null them.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar_container, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_ads, "field 'btnRemoveAds' and method 'onViewClicked'");
    target.btnRemoveAds = Utils.castView(view, R.id.btn_remove_ads, "field 'btnRemoveAds'", ImageButton.class);
    viewBtnRemoveAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainToolbar target = this.target;
    // Guards against a second unbind: target is cleared first, so a repeat call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.lnlTitle = null;
    target.btnFilter = null;
    target.btnSearch = null;
    target.toolBar = null;
    target.btnRemoveAds = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnFilter.setOnClickListener(null);
    viewBtnFilter = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnRemoveAds.setOnClickListener(null);
    viewBtnRemoveAds = null;
  }
}
