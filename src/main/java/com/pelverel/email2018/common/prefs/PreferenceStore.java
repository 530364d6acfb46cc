/*
 * Reads and writes boolean flags in one private preferences file, always opened through the
 * application context.
 */
package com.pelverel.email2018.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept in the app's SharedPreferences. */
public final class PreferenceStore {
    private static final String FILE = "email2018_prefs";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a following get
        // already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
