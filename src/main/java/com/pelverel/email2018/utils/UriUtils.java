/*
 * Wraps a single broadcast to the system media scanner; a null uri sends nothing.
 */
package com.pelverel.email2018.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriUtils {

    /** Tells the media scanner about a new picture, so that galleries list it. */
    public static void refreshMedia(Context context, Uri uri) {
        if (uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }
}
