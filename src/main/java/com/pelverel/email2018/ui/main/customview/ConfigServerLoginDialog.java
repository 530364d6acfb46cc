/*
 * Shows a full-screen, untitled dialog where the user enters an email, a password and IMAP/SMTP
 * host and port settings, prefilled from fragment arguments, and then signs in with them. When
 * onCreateView binds the inflated layout, ButterKnife injects the views, and the sign-in button
 * then drives signIn. signIn checks the ports, shows a splash overlay and hands the values to
 * AccountManager. On success the server settings are stored in two places, the account is saved,
 * and the listener receives the ServerConfig. The listener comes either from an attaching Context
 * that implements OnSignInListener or from setSignInListener, and it is cleared on detach.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.EmailUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.model.repository.ServerConfigRepository;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.pelverel.email2018.ui.signin.customview.SplashScreenView;
import com.mail.emailapp.easymail2018.R;

public class ConfigServerLoginDialog extends BaseDialogFragment {
	/**
	 * Called once for each successful manual sign-in, with the settings that were just used.
	 */
	public interface OnSignInListener {
		void onSignedIn(ServerConfig serverConfig);
	}

	/**
	 * The generated binding fills these view fields during bindViews and sets them back to null on
	 * unbind, so they are only valid between onCreateView and onDestroyView.
	 */
	EditText edtEmail;
	EditText edtPassword;
	EditText edtImapHost;
	EditText edtImapPort;
	EditText edtSmtpHost;
	EditText edtSmtpPort;
	SwitchCompat swSsl;
	SwitchCompat swStartTls;
	SplashScreenView splashScreenView;
	private OnSignInListener signInListener;
	/**
	 * Held so onDestroyView can release the bindings; each binding may be unbound only once.
	 */
	private Unbinder unbinder;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected views and click listeners so that no view reference outlives this
		// view hierarchy.
		unbinder.unbind();
	}

	@Override public void onDetach() {
		super.onDetach();
		// Drops the listener, including one set through setSignInListener, so a detached dialog
		// makes no callback.
		signInListener = null;
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both branches use a light theme with no action bar and no title; the Material theme is
		// chosen only from API 21 on.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			setStyle(
					STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
		} else {
			setStyle(
					STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		}
	}

	/**
	 * The null check means a callback that arrives after unbind has nulled splashScreenView does
	 * nothing instead of throwing.
	 */
	public void setSplashVisible(boolean visible) {
		if (splashScreenView != null) {
			splashScreenView.setVisibility(visible ? View.VISIBLE : View.GONE);
			splashScreenView.startTimer(visible);
		}
	}

	void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			dismiss();
		}
	}

	/**
	 * Port text must parse as an int. Empty text, or a value like 99999999999, throws; the field
	 * is marked with an error and the method returns before any network call, with the IMAP port
	 * checked first. Negative or out-of-range numbers such as -1 still parse.
	 */
	void signIn() {
		final Account account = new Account();
		account.setEmail(edtEmail.getText().toString());
		account.setAccountType(4);
		account.setPassword(edtPassword.getText().toString());
		int imapPort = 0;
		int smtpPort = 0;
		try {
			imapPort = Integer.parseInt(edtImapPort.getText().toString());
		} catch (Exception e) {
			edtImapPort.setError(getString(R.string.please_try_again));
			return;
		}
		try {
			smtpPort = Integer.parseInt(edtSmtpPort.getText().toString());
		} catch (Exception e) {
			edtSmtpPort.setError(getString(R.string.please_try_again));
			return;
		}
		// The splash is shown only after both ports parse, and each callback path hides it again.
		setSplashVisible(true);
		// The ServerConfig stores the switches as "1"/"0" strings: the SSL switch pairs with the
		// IMAP values and the STARTTLS switch with the SMTP values. For example, SSL on and
		// STARTTLS off gives ssl "1" and startTls "0".
		String startTls = "0";
		if (swStartTls.isChecked()) {
			startTls = "1";
		}
		String ssl = "0";
		if (swSsl.isChecked()) {
			ssl = "1";
		}
		// The first field is the domain taken from the typed email. Ports are written back from
		// the parsed ints, so a typed "0993" is stored as "993".
		final ServerConfig serverConfig = new ServerConfig(EmailUtils.getDomain(edtEmail.getText().toString()),
				edtImapHost.getText().toString(), String.valueOf(imapPort), ssl,
				edtSmtpHost.getText().toString(), String.valueOf(smtpPort), startTls);
		logEvent("signInManual");
		// The same hosts and ports go to AccountManager as strings and the switches go as
		// booleans. The callback captures serverConfig, so the success path stores exactly the
		// values that were sent.
		AccountManager.signInManual(account, edtImapHost.getText().toString(), String.valueOf(imapPort),
				edtSmtpHost.getText().toString(), String.valueOf(smtpPort), swSsl.isChecked(), swStartTls.isChecked(),
				new ResultCallback<Account>() {
					@Override public void onSuccess(Account signedInAccount) {
						logEvent("signInManualSuccess");
						onSignInSuccess(signedInAccount, serverConfig);
						setSplashVisible(false);
					}

					@Override public void onFailure(String message) {
						logEvent("signInManualFailed");
						ToastUtils.showToast(R.string.signin_manual_failed);
						setSplashVisible(false);
					}
				});
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The window feature is requested before the layout is inflated and added, as Android
		// requires. Outside taps do not close this dialog.
		requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		requireDialog().setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.config_server_mail_login_dialog, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		unbinder = ButterKnife.bind(this, view);
		if (getArguments() != null) {
			String email = getArguments().getString("BUNDLE_KEY_EMAIL");
			String password = getArguments().getString("BUNDLE_KEY_PASSWORD");
			edtEmail.setText(email);
			edtPassword.setText(password);
			String domain = EmailUtils.getDomain(email);
			edtImapHost.setText(String.format("imap.%s", domain));
			edtSmtpHost.setText(String.format("smtp.%s", domain));
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// An attaching Context that implements the interface replaces any listener that was set
		// earlier.
		if (context instanceof OnSignInListener) {
			signInListener = (OnSignInListener) context;
		}
	}

	/**
	 * Stores the config through AppUtils and the repository and saves the account, then notifies
	 * the listener last, after all the saving is done.
	 */
	private void onSignInSuccess(Account account, ServerConfig serverConfig) {
		AppUtils.saveServerConfig(serverConfig);
		ServerConfigRepository.getInstance().addServerConfig(serverConfig);
		AccountManager.saveAccount(account);
		setSplashVisible(false);
		if (signInListener != null) {
			signInListener.onSignedIn(serverConfig);
		}
	}

	/**
	 * Values passed as arguments survive fragment recreation; the keys match the ones that
	 * bindViews reads.
	 */
	public static ConfigServerLoginDialog newInstance(String email, String password) {
		ConfigServerLoginDialog dialog = new ConfigServerLoginDialog();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_EMAIL", email);
		bundle.putString("BUNDLE_KEY_PASSWORD", password);
		dialog.setArguments(bundle);
		return dialog;
	}

	public void setSignInListener(OnSignInListener signInListener) {
		this.signInListener = signInListener;
	}
}
