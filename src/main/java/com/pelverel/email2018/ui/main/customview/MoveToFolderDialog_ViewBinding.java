/*
 * Attaches a MoveToFolderDialog to its inflated layout. Each of the five folder buttons is looked
 * up by id, cast to Button and stored in the dialog. A click on any of them calls the dialog's
 * onClick with that view. The five dividers are stored as plain views. unbind, which the dialog
 * calls from onDestroyView, nulls every field, removes the button listeners and throws if called
 * twice.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class MoveToFolderDialog_ViewBinding implements Unbinder {
  private MoveToFolderDialog target;

  /**
   * Separate references to the button views, so unbind can still detach listeners after the
   * dialog's fields are cleared.
   */
  private View viewBtnInbox;

  private View viewBtnSent;

  private View viewBtnDraft;

  private View viewBtnSpam;

  private View viewBtnTrash;

  public MoveToFolderDialog_ViewBinding(MoveToFolderDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_inbox; the quoted text appears only in that error.
    view = Utils.findRequiredView(source, R.id.btn_inbox, "field 'btnInbox' and method 'onClick'");
    target.btnInbox = Utils.castView(view, R.id.btn_inbox, "field 'btnInbox'", Button.class);
    viewBtnInbox = view;
    // All five buttons share onClick, which tells them apart by view id; the debouncing listener
    // drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sent, "field 'btnSent' and method 'onClick'");
    target.btnSent = Utils.castView(view, R.id.btn_sent, "field 'btnSent'", Button.class);
    viewBtnSent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_draft, "field 'btnDraft' and method 'onClick'");
    target.btnDraft = Utils.castView(view, R.id.btn_draft, "field 'btnDraft'", Button.class);
    viewBtnDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_spam, "field 'btnSpam' and method 'onClick'");
    target.btnSpam = Utils.castView(view, R.id.btn_spam, "field 'btnSpam'", Button.class);
    viewBtnSpam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Trash is wired the same way; onClick reaches it only through its default branch.
    view = Utils.findRequiredView(source, R.id.btn_trash, "field 'btnTrash' and method 'onClick'");
    target.btnTrash = Utils.castView(view, R.id.btn_trash, "field 'btnTrash'", Button.class);
    viewBtnTrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Dividers are found after the buttons and carry no listener; onCreateView hides one together
    // with its button.
    target.divInbox = Utils.findRequiredView(source, R.id.div_inbox, "field 'divInbox'");
    target.divSent = Utils.findRequiredView(source, R.id.div_sent, "field 'divSent'");
    target.divDraft = Utils.findRequiredView(source, R.id.div_draft, "field 'divDraft'");
    target.divSpam = Utils.findRequiredView(source, R.id.div_spam, "field 'divSpam'");
    target.divTrash = Utils.findRequiredView(source, R.id.div_trash, "field 'divTrash'");
  }

  @Override
  public void unbind() {
    MoveToFolderDialog target = this.target;
    // target is cleared first, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnInbox = null;
    target.btnSent = null;
    target.btnDraft = null;
    target.btnSpam = null;
    target.btnTrash = null;
    target.divInbox = null;
    target.divSent = null;
    target.divDraft = null;
    target.divSpam = null;
    target.divTrash = null;

    // Listeners are removed last, through the saved views, because the dialog's button fields are
    // already null at this point.
    viewBtnInbox.setOnClickListener(null);
    viewBtnInbox = null;
    viewBtnSent.setOnClickListener(null);
    viewBtnSent = null;
    viewBtnDraft.setOnClickListener(null);
    viewBtnDraft = null;
    viewBtnSpam.setOnClickListener(null);
    viewBtnSpam = null;
    viewBtnTrash.setOnClickListener(null);
    viewBtnTrash = null;
  }
}
