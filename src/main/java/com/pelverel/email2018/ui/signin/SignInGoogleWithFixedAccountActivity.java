/*
 * Base for screens that renew Google sign-in for a known address. onCreate builds a Google API
 * client restricted to getAccountEmail, shows loading and calls requestGmailAuthRenewal. The
 * subclass decides whether to call startSignIn; the answer comes back in onActivityResult and is
 * reduced to one success flag passed to onRenewResult.
 */
package com.pelverel.email2018.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelverel.email2018.ui.base.BaseActivity;

/**
 * Google sign-in for one given address (getAccountEmail); the result is reported to
 * onRenewResult, true only when the user signed in with that address.
 */
public abstract class SignInGoogleWithFixedAccountActivity extends BaseActivity {
    static final int RC_SIGN_IN = 9001;
    protected GoogleApiClient googleApiClient;

    /**
     * Called from onCreate after googleApiClient exists, so a subclass may call startSignIn from
     * here.
     */
    public abstract void requestGmailAuthRenewal();

    public abstract String getAccountEmail();

    public abstract void onRenewResult(boolean isSuccessful);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .setAccountName(getAccountEmail())
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
        showLoading(true);
        requestGmailAuthRenewal();
    }

    public void startSignIn() {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or missing result counts as no account.
            GoogleSignInAccount account = result == null || !result.isSuccess() ? null : result.getSignInAccount();
            // Signing in with a different address is reported as failure even when Google sign-in
            // itself succeeded; TextUtils.equals also treats two nulls as equal.
            onRenewResult(account != null && TextUtils.equals(account.getEmail(), getAccountEmail()));
        }
    }
}
