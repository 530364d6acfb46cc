/*
 * Keeps one static full-screen-ad flag and a lazily made AdManager; destroy clears the flag and
 * drops the instance, so the next getInstance builds a fresh one.
 */
package com.pelverel.email2018.Utils.Ad;

/**
 * Full-screen ad state shared by the ad helpers. The app shows no interstitials on its own screens,
 * so the flag is only read.
 */
public class AdManager {
    public static boolean isShowingFullScreenAd = false;
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Called when the main screen goes away; the state starts over with the next one.
     */
    public void destroy() {
        isShowingFullScreenAd = false;
        instance = null;
    }
}
