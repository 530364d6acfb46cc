/*
 * Wires a mail row's views into a MailAdapter.MailViewHolder and later undoes that wiring. The
 * constructor looks up each required id under source and stores it in the holder's fields. It
 * routes clicks on the main container, the five action buttons and the profile container to the
 * holder's onClick, and long clicks on the main container to onItemLongClick. It keeps its own
 * references to the clickable views so that unbind, which may run only once, can detach their
 * listeners and null both those references and the holder's fields.
 */
package com.pelverel.email2018.ui.main.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MailAdapter$MailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private MailAdapter.MailViewHolder target;

  /**
   * This field and the next six keep the clickable views only so unbind can remove their
   * listeners; the holder itself has no field for the profile container.
   */
  private View mainContainerView;

  private View readButtonView;

  private View moveButtonView;

  private View flagButtonView;

  private View spamButtonView;

  private View deleteButtonView;

  private View profileView;

  /**
   * Every id must exist under source: findRequiredView throws an IllegalStateException naming the
   * quoted field or method when one is missing, so a layout that lacks a view fails here at holder
   * creation rather than later at bind time.
   */
  public MailAdapter$MailViewHolder_ViewBinding(final MailAdapter.MailViewHolder target,
      View source) {
    this.target = target;

    View mainContainer = Utils.findRequiredView(source, R.id.view_main_container, "field 'rltMainContainer', method 'onClick', and method 'onItemLongClick'");
    target.rltMainContainer = mainContainer;
    mainContainerView = mainContainer;
    // Clicks go through Butter Knife's debouncing listener, which ignores further clicks on
    // debounced views until the main thread has run again after the first; the holder's onClick
    // then tells the views apart by id.
    mainContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    mainContainer.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's return value is passed through; true marks the long press as consumed.
        return target.onItemLongClick(v);
      }
    });
    // Kept as a plain View, so no type check is made.
    target.lnlMoreActionView = Utils.findRequiredView(source, R.id.lnl_more_action_mail, "field 'lnlMoreActionView'");
    target.imvAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imvAvatar'", CircleImageView.class);
    target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
    target.imvStatus = Utils.findRequiredViewAsType(source, R.id.imv_status, "field 'imvStatus'", ImageView.class);
    target.imvFlag = Utils.findRequiredViewAsType(source, R.id.imv_flag, "field 'imvFlag'", ImageView.class);
    target.imvClip = Utils.findRequiredViewAsType(source, R.id.imv_clip, "field 'imvClip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMailSender = Utils.findRequiredViewAsType(source, R.id.tv_mail_sender, "field 'tvMailSender'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvShortMailContent = Utils.findRequiredViewAsType(source, R.id.tv_short_mail_content, "field 'tvShortMailContent'", TextView.class);
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.ic_check_item_inbox, "field 'iconCheck'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    // Each button is found first and then cast: castView throws if the view under btn_read is not
    // an ImageButton, and the uncast reference is the one that gets the listener.
    View readButton = Utils.findRequiredView(source, R.id.btn_read, "field 'btnMarkRead' and method 'onClick'");
    target.btnMarkRead = Utils.castView(readButton, R.id.btn_read, "field 'btnMarkRead'", ImageButton.class);
    readButtonView = readButton;
    readButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View moveButton = Utils.findRequiredView(source, R.id.btn_move, "field 'btnMove' and method 'onClick'");
    target.btnMove = Utils.castView(moveButton, R.id.btn_move, "field 'btnMove'", ImageButton.class);
    moveButtonView = moveButton;
    moveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View flagButton = Utils.findRequiredView(source, R.id.btn_flag, "field 'btnMarkFlag' and method 'onClick'");
    target.btnMarkFlag = Utils.castView(flagButton, R.id.btn_flag, "field 'btnMarkFlag'", ImageButton.class);
    flagButtonView = flagButton;
    flagButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View spamButton = Utils.findRequiredView(source, R.id.btn_spam, "field 'btnMarkSpam' and method 'onClick'");
    target.btnMarkSpam = Utils.castView(spamButton, R.id.btn_spam, "field 'btnMarkSpam'", ImageButton.class);
    spamButtonView = spamButton;
    spamButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View deleteButton = Utils.findRequiredView(source, R.id.btn_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = Utils.castView(deleteButton, R.id.btn_delete, "field 'imgDelete'", ImageButton.class);
    deleteButtonView = deleteButton;
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The profile container only gets a listener and is stored nowhere on the holder, so
    // profileView is the sole reference unbind has for detaching it.
    View _profile = Utils.findRequiredView(source, R.id.container_profile, "method 'onClick'");
    profileView = _profile;
    _profile.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MailAdapter.MailViewHolder target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's view fields lets the views be released even if the holder object lives
    // on.
    target.rltMainContainer = null;
    target.lnlMoreActionView = null;
    target.imvAvatar = null;
    target.imvAvatarLetter = null;
    target.imvStatus = null;
    target.imvFlag = null;
    target.imvClip = null;
    target.tvTime = null;
    target.tvMailSender = null;
    target.tvSubject = null;
    target.tvShortMailContent = null;
    target.iconCheck = null;
    target.swipeLayout = null;
    target.btnMarkRead = null;
    target.btnMove = null;
    target.btnMarkFlag = null;
    target.btnMarkSpam = null;
    target.imgDelete = null;

    // Detaching the listeners stops the views from calling back into a holder whose view fields
    // are now null.
    mainContainerView.setOnClickListener(null);
    mainContainerView.setOnLongClickListener(null);
    mainContainerView = null;
    readButtonView.setOnClickListener(null);
    readButtonView = null;
    moveButtonView.setOnClickListener(null);
    moveButtonView = null;
    flagButtonView.setOnClickListener(null);
    flagButtonView = null;
    spamButtonView.setOnClickListener(null);
    spamButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
