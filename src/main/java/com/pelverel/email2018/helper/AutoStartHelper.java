/*
 * Picks a device maker's auto-start settings screen from Build.MANUFACTURER and decides whether to
 * offer it. It opens that screen and records in preferences that it was shown.
 * shouldRequestAutoStart and requestAutoStart share both the maker lookup and the stored flag.
 */
package com.pelverel.email2018.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelverel.email2018.common.prefs.PreferenceStore;

/**
 * Some device makers stop background work of apps that are not allowed to auto-start; on those
 * devices the user is sent once to the maker's auto-start settings, so the new-mail check runs.
 */
public class AutoStartHelper {
    private static final String KEY_AUTO_START_REQUESTED = "KEY_AUTO_START_REQUESTED";

    /**
     * The match uses the lowercased maker name. Any maker not listed gives null, which
     * shouldRequestAutoStart treats as nothing to ask for.
     */
    private static ComponentName settingsScreen() {
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                return new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            case "oppo":
                return new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            case "vivo":
                return new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
            default:
                return null;
        }
    }

    /**
     * onlyOnce: false once the user has been sent there before.
     */
    public static boolean shouldRequestAutoStart(Context context, boolean onlyOnce) {
        // True only on a listed maker and, when onlyOnce is set, only while the stored flag is
        // false. For example, a listed maker with the flag already true gives false with onlyOnce
        // set and true without it.
        return settingsScreen() != null
                && !(onlyOnce && PreferenceStore.get(context, KEY_AUTO_START_REQUESTED, false));
    }

    public static void requestAutoStart(Activity activity) {
        // The flag is written before the launch, so a launch that fails still counts as requested,
        // and later onlyOnce checks will not ask again.
        PreferenceStore.put(activity, KEY_AUTO_START_REQUESTED, true);
        try {
            activity.startActivity(new Intent().setComponent(settingsScreen()));
        } catch (Exception e) {
            // The maker's screen is missing on this build of the system.
            e.printStackTrace();
        }
    }
}
