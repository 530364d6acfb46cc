/*
 * Stand-in for Firebase Crashlytics (not served by the registry): recorded exceptions go to the
 * log instead of a crash-report server.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // A null throwable throws here, while Crashlytics logs a warning and ignores it.
        Log.w("FirebaseCrashlytics", "non-fatal: " + throwable.getMessage(), throwable);
    }
}
