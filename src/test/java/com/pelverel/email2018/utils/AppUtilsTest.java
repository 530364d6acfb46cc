/*
 * Checks two AppUtils helpers under Robolectric with US English: formatDate must give a clock time
 * for today, a date with neither year nor time for an earlier day this year, and a numeric date
 * with the year for older days, while subListFrom must drop the given number of leading items.
 */
package com.pelverel.email2018.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class AppUtilsTest {

    @Test
    public void formatDateShowsClockTodayDayThisYearAndFullDateBefore() {
        // The qualifier covers resources only, so the JVM default is set too and Java formatters
        // also give the US-style strings the assertions expect.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        String todayText = AppUtils.formatDate(context, today.getTimeInMillis());
        assertTrue(todayText, todayText.contains("9:05"));

        Calendar thisYear = Calendar.getInstance();
        // This is January 1, or January 2 when today is January 1, so the day is always in this
        // year but never today.
        thisYear.set(Calendar.DAY_OF_YEAR, thisYear.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        String thisYearText = AppUtils.formatDate(context, thisYear.getTimeInMillis());
        assertFalse(thisYearText, thisYearText.contains(String.valueOf(thisYear.get(Calendar.YEAR))));
        assertFalse(thisYearText, thisYearText.contains(":"));

        Calendar before = Calendar.getInstance();
        before.set(2017, Calendar.MARCH, 14);
        String beforeText = AppUtils.formatDate(context, before.getTimeInMillis());
        // set(2017, MARCH, 14) keeps the current time of day, and endsWith("17") accepts either a
        // two- or a four-digit year.
        assertTrue(beforeText, beforeText.contains("3/14/") && beforeText.endsWith("17"));
    }

    @Test
    public void subListFromSkipsTheFirstRecipientsAndIsEmptyWhenShort() {
        assertEquals(Arrays.asList("b", "c"), AppUtils.subListFrom(1, Arrays.asList("a", "b", "c")));
        assertTrue(AppUtils.subListFrom(1, Collections.singletonList("a")).isEmpty());
    }
}
