/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success, and a sign-in succeeds only when the screen that
 * the sign-in intent names answers with an account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT_NAME = "accountName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.SUCCESS);
    }

    /** Asks for a Google account, the one the client's options name if any. */
    public Intent getSignInIntent(GoogleApiClient client) {
        // Play services' intent opens Google's account picker, but this one carries just the
        // action and the account name, so it reaches whichever activity handles ACTION_SIGN_IN.
        Intent intent = new Intent(ACTION_SIGN_IN);
        Object options = client.getSignInOptions();
        if (options instanceof GoogleSignInOptions) {
            intent.putExtra(EXTRA_ACCOUNT_NAME, ((GoogleSignInOptions) options).getAccountName());
        }
        return intent;
    }

    /** Success only when the answer carries the signed-in address. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (TextUtils.isEmpty(email)) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
