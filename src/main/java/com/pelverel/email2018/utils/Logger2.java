/*
 * Writes debug and error lines to the Android log under the fixed tag "Logger2"; the caller's own
 * tag becomes part of the error text.
 */
package com.pelverel.email2018.utils;

import android.util.Log;

/**
 * Debug log of the app under one tag; the values of a call are written on one line.
 */
public class Logger2 {
    private static final String TAG = "Logger2";

    public static void log(Object... values) {
        Log.d(TAG, StringUtils.join(values));
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }
}
