/*
 * Generated ButterKnife binding for FolderSelector: the constructor assigns tvTitle and
 * linearLayout from the inflated view and fails if either id is missing or has the wrong type.
 * unbind clears both fields and throws IllegalStateException if it is called a second time.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class FolderSelector_ViewBinding implements Unbinder {
  private FolderSelector target;

  public FolderSelector_ViewBinding(FolderSelector target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FolderSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.linearLayout = null;
  }
}
