/*
 * Stand-in for Google sign-in of Play services (not available here): there is no Google session,
 * so signing out completes at once with success, and a sign-in succeeds only when the screen that
 * the sign-in intent names answers with an account.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /**
     * Play services' DEFAULT_SIGN_IN asks for the user ID and basic profile, but this one holds
     * only a null account name.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    private final String accountName;

    private GoogleSignInOptions(String accountName) {
        this.accountName = accountName;
    }

    /** The address the sign-in is asked for, or null for any account. */
    public String getAccountName() {
        return accountName;
    }

    public static final class Builder {
        private String accountName;

        public Builder(GoogleSignInOptions options) {
            accountName = options.accountName;
        }

        /** The address is always asked for here. */
        public Builder requestEmail() {
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(accountName);
        }
    }
}
