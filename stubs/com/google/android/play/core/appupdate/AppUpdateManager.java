/*
 * Stand-in for Google Play's in-app update service (it can't be had here): no update is ever
 * offered.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateManager {
    public interface OnChecked {
        void onChecked(boolean updateAvailable);
    }

    private static final AppUpdateManager INSTANCE = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always answers false, synchronously, while Play's manager reports through a Task of
     * AppUpdateInfo.
     */
    public void checkForUpdate(String packageName, OnChecked listener) {
        listener.onChecked(false);
    }
}
