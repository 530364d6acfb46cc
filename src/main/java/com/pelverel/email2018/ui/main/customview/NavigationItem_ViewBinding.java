/*
 * Stores the row's icon and text views into a NavigationItem and throws if either id is missing
 * from source. unbind nulls both once and throws on a repeat call.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class NavigationItem_ViewBinding implements Unbinder {
  private NavigationItem target;

  public NavigationItem_ViewBinding(NavigationItem target, View source) {
    this.target = target;

    target.navIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'navIcon'", ImageView.class);
    target.navText = Utils.findRequiredViewAsType(source, R.id.nav_text, "field 'navText'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind finds null and throws.
    this.target = null;

    target.navIcon = null;
    target.navText = null;
  }
}
