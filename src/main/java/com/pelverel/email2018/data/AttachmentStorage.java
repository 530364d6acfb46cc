/*
 * Maps attachment keys to file paths in its own private preferences file, separate from
 * PreferenceStore's.
 */
package com.pelverel.email2018.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers where each downloaded attachment was written, by the attachment's storage key.
 */
public class AttachmentStorage {
    private final SharedPreferences preferences;

    public AttachmentStorage(Context context) {
        preferences = context.getSharedPreferences("attachment_paths", Context.MODE_PRIVATE);
    }

    public void savePath(String key, String path) {
        // A second save under the same key replaces the earlier path; apply writes to disk in the
        // background.
        preferences.edit().putString(key, path).apply();
    }

    /**
     * Returns "" when nothing was saved under the key.
     */
    public String getSavedPath(String key) {
        return preferences.getString(key, "");
    }
}
