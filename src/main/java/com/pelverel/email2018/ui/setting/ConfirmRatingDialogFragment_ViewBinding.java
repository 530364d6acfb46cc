/*
 * Injects ConfirmRatingDialogFragment's confirm button from the inflated view and clears it again
 * on unbind.
 */
package com.pelverel.email2018.ui.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class ConfirmRatingDialogFragment_ViewBinding implements Unbinder {
  private ConfirmRatingDialogFragment target;

  public ConfirmRatingDialogFragment_ViewBinding(ConfirmRatingDialogFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no btn_confirm of type Button, so the dialog layout must provide
    // one.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmRatingDialogFragment target = this.target;
    // The target is nulled on the first call, so a second unbind fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
  }
}
