/*
 * Binds the retry row: the required btn_retry view gets a debounced click listener that forwards
 * to RetryViewHolder.onClick, and unbind, allowed only once, removes that listener and drops both
 * references.
 */
package com.pelverel.email2018.ui.main.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class MailAdapter$RetryViewHolder_ViewBinding implements Unbinder {
  private MailAdapter.RetryViewHolder target;

  private View retryButtonView;

  public MailAdapter$RetryViewHolder_ViewBinding(final MailAdapter.RetryViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException at holder creation if the retry layout has no btn_retry
    // view.
    View _retry = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    retryButtonView = _retry;
    _retry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MailAdapter.RetryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
