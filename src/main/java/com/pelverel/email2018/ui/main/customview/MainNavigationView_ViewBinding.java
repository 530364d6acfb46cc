/*
 * Generated ButterKnife binding for MainNavigationView. The constructor looks up each required
 * view by id and assigns it to the target's fields; when a view is missing or has the wrong type,
 * it fails with a message naming the field or method. It also attaches debouncing click listeners
 * that call onChangeAccount, onAddNewAccount, gotoSetting and onClickSignOut. The clickable views
 * are kept in this object as well, so unbind can detach their listeners after clearing the
 * target's fields.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainNavigationView_ViewBinding implements Unbinder {
  private MainNavigationView target;

  /**
   * Kept so unbind can remove the listener even after target.btnAllAccountMail has been set to
   * null.
   */
  private View viewAllAccount;

  private View viewAddAccount;

  private View viewSetting;

  /**
   * The sign-out button has no field in MainNavigationView, so this is the only reference to it.
   */
  private View viewSignOut;

  public MainNavigationView_ViewBinding(MainNavigationView target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the target's field, then
    // given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_header_bg, "field 'imgBkgHeaderNav'");
    target.imgBkgHeaderNav = view;
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", CircleImageView.class);
    target.imgProfileLetter = Utils.findRequiredViewAsType(source, R.id.img_profile_letter, "field 'imgProfileLetter'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvMailAddress = Utils.findRequiredViewAsType(source, R.id.tv_mail_address, "field 'tvMailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_all_account_mail, "field 'btnAllAccountMail' and method 'onChangeAccount'");
    target.btnAllAccountMail = Utils.castView(view, R.id.btn_all_account_mail, "field 'btnAllAccountMail'", ImageButton.class);
    viewAllAccount = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap reaches onChangeAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAccount(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_account, "field 'btnAddAccount' and method 'onAddNewAccount'");
    target.btnAddAccount = Utils.castView(view, R.id.btn_add_account, "field 'btnAddAccount'", ImageButton.class);
    viewAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewAccount(p0);
      }
    });
    target.menuNavInbox = Utils.findRequiredViewAsType(source, R.id.menu_nav_inbox, "field 'menuNavInbox'", NavigationItem.class);
    target.menuNavSent = Utils.findRequiredViewAsType(source, R.id.menu_nav_sent, "field 'menuNavSent'", NavigationItem.class);
    target.menuNavDraft = Utils.findRequiredViewAsType(source, R.id.menu_nav_draft, "field 'menuNavDraft'", NavigationItem.class);
    target.menuNavTrash = Utils.findRequiredViewAsType(source, R.id.menu_nav_trash, "field 'menuNavTrash'", NavigationItem.class);
    target.menuNavSpam = Utils.findRequiredViewAsType(source, R.id.menu_nav_spam, "field 'menuNavSpam'", NavigationItem.class);
    target.llFolder = Utils.findRequiredViewAsType(source, R.id.llFolder, "field 'llFolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'gotoSetting'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSetting(p0);
      }
    });
    // Looked up without a type cast, because only a click handler is bound to it.
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'onClickSignOut'");
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignOut(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainNavigationView target = this.target;
    // A second unbind throws IllegalStateException, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBkgHeaderNav = null;
    target.imgProfile = null;
    target.imgProfileLetter = null;
    target.tvFullName = null;
    target.tvMailAddress = null;
    target.btnAllAccountMail = null;
    target.btnAddAccount = null;
    target.menuNavInbox = null;
    target.menuNavSent = null;
    target.menuNavDraft = null;
    target.menuNavTrash = null;
    target.menuNavSpam = null;
    target.llFolder = null;
    target.btnSetting = null;

    // The anonymous listeners capture the target, so they are detached here, after the fields are
    // cleared, to stop these buttons from keeping the view reachable.
    viewAllAccount.setOnClickListener(null);
    viewAllAccount = null;
    viewAddAccount.setOnClickListener(null);
    viewAddAccount = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
  }
}
