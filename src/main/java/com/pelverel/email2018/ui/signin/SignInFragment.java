/*
 * Collects an address and password, checks them, and signs in through AccountManager while a
 * splash view covers the screen. On success the returned account becomes current and its server
 * settings go to the host activity through SignInCallback. The manual dialog reports back through
 * the same onSignedIn method, so both paths end the same way. The account type from the arguments
 * decides the title and is stored on the new account.
 */
package com.pelverel.email2018.ui.signin;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailSessionProvider;
import com.pelverel.email2018.ui.main.customview.ConfigServerLoginDialog;
import com.pelverel.email2018.ui.signin.customview.SplashScreenView;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

/**
 * Address and password sign-in for one account type (2 Hotmail or Outlook, 3 Yandex, 4 other
 * mail). The manual button opens ConfigServerLoginDialog with what was typed.
 */
public class SignInFragment extends Fragment implements ConfigServerLoginDialog.OnSignInListener {
    /**
     * Implemented by the host activity; onAttach picks it up only if the context implements it.
     */
    public interface SignInCallback {
        void onSignInSuccess(ServerConfig config);
    }

    private EditText edtEmail;
    private EditText edtPassword;
    private SplashScreenView splashScreenView;
    /**
     * Null while detached or when the host does not implement SignInCallback; in that case a
     * successful sign-in is not reported.
     */
    private SignInCallback callback;
    /**
     * Read from the arguments in onCreateView and copied onto each Account built for sign-in.
     */
    private int accountType;

    /**
     * hotmail tells the Hotmail button from the Outlook one, which share type 2.
     */
    public static SignInFragment newInstance(int accountType, boolean hotmail) {
        SignInFragment fragment = new SignInFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_ACCOUNT_TYPE", accountType);
        bundle.putBoolean("BUNDLE_KEY_HOTMAIL", hotmail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SignInCallback) {
            callback = (SignInCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a sign-in finishing after detach does not call into the old activity.
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        edtEmail = view.findViewById(R.id.edt_email);
        edtPassword = view.findViewById(R.id.edt_password);
        splashScreenView = view.findViewById(R.id.splash_screen_view);
        accountType = requireArguments().getInt("BUNDLE_KEY_ACCOUNT_TYPE");
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // Every type other than 2 and 3 gets the generic title, including unexpected values.
        if (accountType == 2) {
            tvTitle.setText(requireArguments().getBoolean("BUNDLE_KEY_HOTMAIL") ? R.string.hotmail : R.string.outlook);
        } else if (accountType == 3) {
            tvTitle.setText(R.string.yandex);
        } else {
            tvTitle.setText(R.string.other_mail);
        }
        view.findViewById(R.id.btn_sign_in).setOnClickListener(v -> signIn());
        view.findViewById(R.id.btn_manual).setOnClickListener(v -> openManualSettings());
        view.findViewById(R.id.btn_back).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }

    private void signIn() {
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // The checks run in order and stop at the first failure, marking the field concerned; the
        // address is trimmed but the password is used exactly as typed, so spaces in it count.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edtEmail.setError(getString(R.string.msg_invalid_email));
            return;
        }
        if (password.isEmpty()) {
            edtPassword.setError(getString(R.string.please_try_again));
            return;
        }
        // When offline, nothing is sent and only a toast is shown.
        if (!Connectivity.isConnected()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
            return;
        }
        Account account = new Account();
        account.setEmail(email);
        account.setPassword(password);
        account.setAccountType(accountType);
        // The splash is shown before the call and hidden again in both outcomes.
        setSplashVisible(true);
        AccountManager.signIn(account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account result) {
                setSplashVisible(false);
                // The account returned by AccountManager, not the one built above, becomes current
                // and supplies the server config.
                AccountManager.setCurrentAccount(result);
                onSignedIn(MailSessionProvider.getServerConfig(result));
            }

            @Override
            public void onFailure(String message) {
                setSplashVisible(false);
                // The error is set only while the fragment is still attached, since getString
                // needs a context.
                if (isAdded()) {
                    edtPassword.setError(getString(R.string.signin_failed));
                }
            }
        });
    }

    private void openManualSettings() {
        // Passes whatever was typed, even if it is invalid, so the manual dialog opens pre-filled.
        ConfigServerLoginDialog dialog = ConfigServerLoginDialog.newInstance(
                edtEmail.getText().toString().trim(), edtPassword.getText().toString());
        dialog.setSignInListener(this);
        ViewUtils.showDialog(requireActivity(), dialog, "ConfigServerLoginDialog");
    }

    /**
     * Reached both from the sign-in above and from ConfigServerLoginDialog.
     */
    @Override
    public void onSignedIn(ServerConfig serverConfig) {
        if (callback != null) {
            callback.onSignInSuccess(serverConfig);
        }
    }

    private void setSplashVisible(boolean visible) {
        // The null check covers calls made before the view exists; startTimer gets the same flag
        // as the visibility.
        if (splashScreenView != null) {
            splashScreenView.setVisibility(visible ? View.VISIBLE : View.GONE);
            splashScreenView.startTimer(visible);
        }
    }
}
