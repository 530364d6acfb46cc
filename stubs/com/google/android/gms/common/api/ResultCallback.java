/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
