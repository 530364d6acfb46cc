/*
 * Launches Google Sign-In as soon as the activity is created, asking for the user's email, and
 * handles the answer in onActivityResult. A successful answer becomes an Account, which is saved
 * and made current before the activity reports RESULT_OK; a failed or cancelled answer shows an
 * error toast. Either way the activity then finishes, so it lasts for a single sign-in attempt.
 */
package com.pelverel.email2018.ui.signin;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.mail.emailapp.easymail2018.R;

/**
 * Google account sign-in: the chosen Google account becomes a stored account of type 1 and the
 * current one, and the screen returns RESULT_OK; otherwise it returns without a result.
 */
public class SignInGoogleActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to pick out the sign-in answer.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleApiClient client = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers to other requests return early and leave the activity open.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // Success also needs a non-null account, so a success answer without account data is
        // treated as a failure.
        if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
            GoogleSignInAccount googleAccount = result.getSignInAccount();
            Account account = new Account();
            account.setEmail(googleAccount.getEmail());
            account.setName(googleAccount.getDisplayName());
            account.setAccountType(1);
            // The account gets type 1 here, and no password is set on it.
            AccountManager.saveAccount(account);
            AccountManager.setCurrentAccount(account);
            setResult(RESULT_OK);
        } else {
            showToast(getString(R.string.msg_error_common));
        }
        // Runs in both branches; without setResult the caller sees a cancelled result.
        finish();
    }
}
