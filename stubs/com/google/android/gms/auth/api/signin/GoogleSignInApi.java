/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.SUCCESS);
    }
}
