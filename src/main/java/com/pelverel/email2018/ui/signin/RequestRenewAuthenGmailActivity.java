/*
 * Renews Google sign-in for the current account by signing out and signing in again, then moves on
 * to the main screen or reports an error.
 */
package com.pelverel.email2018.ui.signin;

import com.google.android.gms.auth.api.Auth;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.ui.main.MainActivity;
import com.mail.emailapp.easymail2018.R;

public class RequestRenewAuthenGmailActivity extends SignInGoogleWithFixedAccountActivity {
    @Override
    public void requestGmailAuthRenewal() {
        // Sign out of the current Google session first, then sign in again
        Auth.GoogleSignInApi.signOut(googleApiClient)
                .setResultCallback(status -> startSignIn());
    }

    @Override
    public String getAccountEmail() {
        return AccountManager.getCurrentEmail();
    }

    @Override
    public void onRenewResult(boolean isSuccessful) {
        showLoading(false);

        // On success finishAffinity also closes the activities below this one in the task, leaving
        // MainActivity; on failure only this screen closes after the toast.
        if (isSuccessful) {
            openActivity(MainActivity.class);
            finishAffinity();
        } else {
            showToast(getString(R.string.msg_error_common));
            finish();
        }
    }
}
