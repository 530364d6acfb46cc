/*
 * Small text helpers: null-safe emptiness and equality, joining values, removing accents for
 * searches, and parsing HTML into styled text in a way that works on every API level.
 */
package com.pelverel.email2018.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.Normalizer;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The values' texts separated by one space, e.g. "Re:" and "x" give "Re: x". */
    public static String join(Object... values) {
        StringBuilder result = new StringBuilder();
        for (Object value : values) {
            // A space goes only between values, never before the first; null values are written as
            // "null" by StringBuilder.
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(value);
        }
        return result.toString();
    }

    /** The parts one after the other, with nothing between them. */
    public static String concat(String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null".
            result.append(part);
        }
        return result.toString();
    }

    /** Drops accents so that searches match "é" with "e": "Nguyễn" gives "Nguyen". */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // NFD splits a letter such as "é" into "e" and a combining mark, and the regex then
        // removes every run of such marks.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        // "đ" and "Đ" are letters of their own with no decomposition, so NFD leaves them unchanged
        // and they are mapped by hand.
        return decomposed.replace('đ', 'd').replace('Đ', 'D');
    }

    public static Spanned fromHtml(String html) {
        // The one-argument fromHtml is deprecated from API 24; LEGACY mode keeps its way of
        // separating blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
