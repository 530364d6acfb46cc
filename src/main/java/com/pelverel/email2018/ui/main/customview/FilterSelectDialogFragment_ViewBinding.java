/*
 * Injects FilterSelectDialogFragment's four filter buttons and its unread divider from the layout,
 * and sends each button's debounced clicks to the fragment's onClick. It also loads the active and
 * normal icon drawables from the source view's context. Each button view is kept here so unbind
 * can remove its listener; unbind then nulls the injected views but leaves the drawables in place.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class FilterSelectDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding has already been released.
   */
  private FilterSelectDialogFragment target;

  /**
   * The same objects as the injected buttons, held as View so their listeners can still be removed
   * after the fragment's fields are nulled.
   */
  private View allView;
  private View unreadView;
  private View flaggedView;
  private View attachmentView;

  public FilterSelectDialogFragment_ViewBinding(final FilterSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // Button; each names the field in its message.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    allView = view;
    // Debounced so that rapid repeated taps collapse into one onClick call, which then dismisses
    // the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unread, "field 'btnUnread' and method 'onClick'");
    target.btnUnread = Utils.castView(view, R.id.btn_unread, "field 'btnUnread'", Button.class);
    unreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flagged, "field 'btnFlagged' and method 'onClick'");
    target.btnFlagged = Utils.castView(view, R.id.btn_flagged, "field 'btnFlagged'", Button.class);
    flaggedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment' and method 'onClick'");
    target.btnAttachment = Utils.castView(view, R.id.btn_attachment, "field 'btnAttachment'", Button.class);
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider is bound as a plain View with no listener; the fragment only changes its
    // visibility.
    target.divUnread = Utils.findRequiredView(source, R.id.div_un_read, "field 'divUnread'");
    // The drawables are resolved through the inflated view's context, so they follow that
    // context's theme.
    Context context = source.getContext();
    // Each filter has an active icon and a normal icon, and updateButtons picks one per button.
    // For example, btn_all shows ic_folder_active when ALL is selected and svg_folder otherwise.
    target.icFolderActive = ContextCompat.getDrawable(context, R.drawable.ic_folder_active);
    target.icFolderNomal = ContextCompat.getDrawable(context, R.drawable.svg_folder);
    target.icUnreadActive = ContextCompat.getDrawable(context, R.drawable.ic_unread_active);
    target.icUnreadNomal = ContextCompat.getDrawable(context, R.drawable.ic_unread);
    target.icFlagActive = ContextCompat.getDrawable(context, R.drawable.ic_flag_blue_active_full);
    target.icFlagNomal = ContextCompat.getDrawable(context, R.drawable.ic_flag_gray_full);
    target.icAttachActive = ContextCompat.getDrawable(context, R.drawable.ic_attch_active);
    target.icAttachNomal = ContextCompat.getDrawable(context, R.drawable.ic_attch);
  }

  @Override
  public void unbind() {
    FilterSelectDialogFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnUnread = null;
    target.btnFlagged = null;
    target.btnAttachment = null;
    target.divUnread = null;

    // Removing the listeners stops the views from reaching the fragment through their click
    // handlers.
    allView.setOnClickListener(null);
    allView = null;
    unreadView.setOnClickListener(null);
    unreadView = null;
    flaggedView.setOnClickListener(null);
    flaggedView = null;
    attachmentView.setOnClickListener(null);
    attachmentView = null;
  }
}
