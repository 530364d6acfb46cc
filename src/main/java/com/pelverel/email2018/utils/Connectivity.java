/*
 * Reports whether the device has a connected network by asking the system connectivity service
 * through the application context.
 */
package com.pelverel.email2018.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelverel.email2018.BaseApplication;

public class Connectivity {

    /** True while the device has a connected network. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is handled like having no active network, so the result is false
        // rather than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
