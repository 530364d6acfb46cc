/*
 * Holds the two ad switches in one eagerly made instance; callers read them after load() has
 * copied the stored values in.
 */
package com.pelverel.email2018.core.config;

import io.paperdb.Paper;

/**
 * Which ads the app may show. Both are on by default; load() takes the values last stored under
 * KEY_AD_ENABLED and KEY_OPEN_AD_ENABLED in Paper's default book.
 */
public class AppConfig {
    public static final String KEY_AD_ENABLED = "KEY_AD_ENABLED";
    public static final String KEY_OPEN_AD_ENABLED = "KEY_OPEN_AD_ENABLED";

    private static final AppConfig INSTANCE = new AppConfig();

    private boolean adEnabled = true;
    private boolean openAdEnabled = true;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Needs Paper.init first. A key that was never written reads back as true, so a missing
     * setting leaves ads on.
     */
    public void load() {
        adEnabled = Paper.book().read(KEY_AD_ENABLED, true);
        openAdEnabled = Paper.book().read(KEY_OPEN_AD_ENABLED, true);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isOpenAdEnabled() {
        return openAdEnabled;
    }
}
