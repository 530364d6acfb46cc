/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success, and a sign-in succeeds only when the screen that
 * the sign-in intent names answers with an account.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Object signInOptions;

    private GoogleApiClient(Object signInOptions) {
        this.signInOptions = signInOptions;
    }

    /** The options the client was built with for the sign-in service, or null. */
    public Object getSignInOptions() {
        return signInOptions;
    }

    public static final class Builder {
        private Object signInOptions;

        public Builder(Context context) {
        }

        /**
         * Keeps only the last options given, for any Api, while Play services keeps each API's own
         * options.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            signInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(signInOptions);
        }
    }
}
