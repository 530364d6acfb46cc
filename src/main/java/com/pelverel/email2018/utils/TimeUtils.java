/*
 * Converts seconds to milliseconds as a long; e.g. 90 gives 90000.
 */
package com.pelverel.email2018.utils;

public class TimeUtils {

    public static long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }
}
