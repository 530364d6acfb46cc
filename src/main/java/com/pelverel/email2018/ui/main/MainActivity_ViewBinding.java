/*
 * Fills MainActivity's six view fields from the inflated layout by id and clears them again on
 * unbind.
 */
package com.pelverel.email2018.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverel.email2018.ui.main.customview.MainNavigationView;
import com.pelverel.email2018.ui.main.customview.MainToolbar;
import com.mail.emailapp.easymail2018.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the error names the field.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MainToolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_content, "field 'navigationView'", MainNavigationView.class);
    target.llProgress = Utils.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.llProgress = null;
    target.tvState = null;
    target.viewBannerAds = null;
  }
}
