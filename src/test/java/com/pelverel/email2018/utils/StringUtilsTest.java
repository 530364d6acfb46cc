/*
 * Checks StringUtils joining and accent stripping.
 */
package com.pelverel.email2018.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void joinPutsOneSpaceBetweenValuesAndConcatNone() {
        assertEquals("Re[3]: hello", StringUtils.join(new String[]{"Re[3]:", "hello"}));
        // join takes mixed values, and the int 3 comes out as "3".
        assertEquals("3 files 1.5 KB", StringUtils.join(3, "files", "1.5 KB"));
        assertEquals("Version150124", StringUtils.concat("Version", "150124"));
    }

    @Test
    public void normalizeDropsAccentsForSearch() {
        assertEquals("nguyen van dung", StringUtils.normalize("nguyễn văn dũng"));
        // Đ has no Unicode decomposition, so removing combining marks alone would leave it; it
        // must come out as D, with its case kept.
        assertEquals("Dang", StringUtils.normalize("Đặng"));
        assertEquals("", StringUtils.normalize(null));
    }
}
