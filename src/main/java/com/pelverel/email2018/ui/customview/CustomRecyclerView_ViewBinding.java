/*
 * Looks up five child views of a CustomRecyclerView by id in the given source view and stores them
 * in the target's fields, then clears those fields again on unbind. The binder holds the target
 * only until unbind, so a second unbind call fails with an IllegalStateException.
 */
package com.pelverel.email2018.ui.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class CustomRecyclerView_ViewBinding implements Unbinder {
  private CustomRecyclerView target;

  public CustomRecyclerView_ViewBinding(CustomRecyclerView target, View source) {
    this.target = target;

    // Butter Knife's required lookups fail with the quoted field description if an id is absent
    // from source, so the layout must contain all five ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.flLoadingView = Utils.findRequiredViewAsType(source, R.id.fl_loading_view, "field 'flLoadingView'", ViewGroup.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.llEmptyViewContainer = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'llEmptyViewContainer'");
    target.flAdsContainer = Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'flAdsContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CustomRecyclerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flLoadingView = null;
    target.tvEmptyText = null;
    target.llEmptyViewContainer = null;
    target.flAdsContainer = null;
  }
}
