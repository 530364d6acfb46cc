/*
 * Wires ConfigServerLoginDialog to its layout. The constructor looks up each required view by id,
 * assigns it to the dialog's package-visible fields, and attaches debounced click handlers to the
 * sign-in, back and show-password buttons. The clickable views are kept here so that unbind can
 * detach their listeners and null every injected field; after that the binding cannot be used
 * again.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverel.email2018.ui.signin.customview.SplashScreenView;
import com.mail.emailapp.easymail2018.R;

public class ConfigServerLoginDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private ConfigServerLoginDialog target;

  /**
   * These clickable views are held only so that unbind can remove their listeners.
   */
  private View signInButton;
  private View backButton;
  private View showPasswordButton;

  public ConfigServerLoginDialog_ViewBinding(ConfigServerLoginDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the message names
    // the field. A layout change therefore fails at bind time instead of later as a null
    // reference.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    // Note the ids: edt_host and edt_port feed the IMAP fields, edt_out_host and edt_out_port feed
    // the SMTP fields, and switch_out_ssl feeds swStartTls.
    target.edtImapHost = Utils.findRequiredViewAsType(source, R.id.edt_host, "field 'edtImapHost'", EditText.class);
    target.edtImapPort = Utils.findRequiredViewAsType(source, R.id.edt_port, "field 'edtImapPort'", EditText.class);
    target.edtSmtpHost = Utils.findRequiredViewAsType(source, R.id.edt_out_host, "field 'edtSmtpHost'", EditText.class);
    target.edtSmtpPort = Utils.findRequiredViewAsType(source, R.id.edt_out_port, "field 'edtSmtpPort'", EditText.class);
    target.swSsl = Utils.findRequiredViewAsType(source, R.id.switch_ssl, "field 'swSsl'", SwitchCompat.class);
    target.swStartTls = Utils.findRequiredViewAsType(source, R.id.switch_out_ssl, "field 'swStartTls'", SwitchCompat.class);
    target.splashScreenView = Utils.findRequiredViewAsType(source, R.id.splash_screen_view, "field 'splashScreenView'", SplashScreenView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The show-password button goes to the same onClick as the back button, and onClick tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_show_password, "method 'onClick'");
    showPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfigServerLoginDialog target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtPassword = null;
    target.edtImapHost = null;
    target.edtImapPort = null;
    target.edtSmtpHost = null;
    target.edtSmtpPort = null;
    target.swSsl = null;
    target.swStartTls = null;
    target.splashScreenView = null;

    signInButton.setOnClickListener(null);
    signInButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    showPasswordButton.setOnClickListener(null);
    showPasswordButton = null;
  }
}
