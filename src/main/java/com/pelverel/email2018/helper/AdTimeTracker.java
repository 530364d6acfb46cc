/*
 * Keeps one process-wide timestamp and compares it with the clock, so every caller shares the same
 * spacing.
 */
package com.pelverel.email2018.helper;

/**
 * Spaces full-screen ads: another one may show only a while after the last one was shown.
 */
public class AdTimeTracker {
    private static final long MIN_INTERVAL_MS = 60 * 1000;
    private static long lastShowTime = 0;

    public static void setLastShowTime(long time) {
        lastShowTime = time;
    }

    public static boolean canShowAd() {
        // lastShowTime starts at 0, so the first check passes. After a show at 1,000,000 ms, a
        // check at 1,059,999 gives false and one at 1,060,000 gives true.
        return System.currentTimeMillis() - lastShowTime >= MIN_INTERVAL_MS;
    }
}
