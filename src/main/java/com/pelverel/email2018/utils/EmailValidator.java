/*
 * Validates a typed mail address with a regular expression, after a few dot checks that the
 * pattern alone would let through.
 */
package com.pelverel.email2018.utils;

import java.util.regex.Pattern;

/**
 * Checks that a typed text is one plain mail address (local part, "@", a dotted domain).
 */
public class EmailValidator {
    private static final Pattern ADDRESS = Pattern.compile(
            "[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /** Surrounding spaces are ignored; null, empty text and a second "@" are invalid. */
    public static boolean isValid(String address) {
        if (address == null) {
            return false;
        }
        String trimmed = address.trim();
        if (trimmed.startsWith(".") || trimmed.contains("..") || trimmed.contains(".@")) {
            return false;
        }
        return ADDRESS.matcher(trimmed).matches();
    }
}
