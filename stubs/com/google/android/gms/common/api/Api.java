/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success, and a sign-in succeeds only when the screen that
 * the sign-in intent names answers with an account.
 */
package com.google.android.gms.common.api;

/** Names a service that a GoogleApiClient is built with, and the type of its options. */
public final class Api<O> {
}
