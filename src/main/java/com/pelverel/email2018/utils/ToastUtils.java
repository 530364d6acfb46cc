/*
 * Shows short toasts from a string resource or from text, resolving resource ids through the
 * application context.
 */
package com.pelverel.email2018.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelverel.email2018.BaseApplication;

/**
 * Short toasts on the application context, posted to the main thread when called from another one.
 */
public class ToastUtils {

    public static void showToast(int messageId) {
        showToast(BaseApplication.getAppContext().getString(messageId));
    }

    public static void showToast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // Posts a call back to this same method; it then runs on the main looper and takes the
            // first branch.
            new Handler(Looper.getMainLooper()).post(() -> showToast(message));
        }
    }
}
