/*
 * Binds the two filter checkboxes and the folder label to a SecondConditionSearchView. A tap on
 * the label calls its onViewClicked, which takes no view argument; checkbox listeners are not set
 * here. unbind nulls the three fields, detaches the label's listener and throws on a repeat call.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class SecondConditionSearchView_ViewBinding implements Unbinder {
  private SecondConditionSearchView target;

  private View viewTvFolder;

  public SecondConditionSearchView_ViewBinding(final SecondConditionSearchView target,
      View source) {
    this.target = target;

    target.cbUnread = Utils.findRequiredViewAsType(source, R.id.ckb_unread, "field 'cbUnread'", AppCompatCheckBox.class);
    target.cbFlagged = Utils.findRequiredViewAsType(source, R.id.ckb_flagged, "field 'cbFlagged'", AppCompatCheckBox.class);
    View view = Utils.findRequiredView(source, R.id.tv_folder, "field 'tvFolder' and method 'onViewClicked'");
    target.tvFolder = Utils.castView(view, R.id.tv_folder, "field 'tvFolder'", TextView.class);
    // Kept apart so unbind can still detach the listener after tvFolder is nulled.
    viewTvFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SecondConditionSearchView target = this.target;
    // Cleared first, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbUnread = null;
    target.cbFlagged = null;
    target.tvFolder = null;

    viewTvFolder.setOnClickListener(null);
    viewTvFolder = null;
  }
}
