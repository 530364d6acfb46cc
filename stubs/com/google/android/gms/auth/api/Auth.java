/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
