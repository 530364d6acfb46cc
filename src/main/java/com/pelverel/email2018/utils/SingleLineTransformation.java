/*
 * A display-only transformation for text views: line breaks are shown as spaces while the stored
 * text keeps them.
 */
package com.pelverel.email2018.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows line breaks as spaces, so a text stays on one line.
 */
public class SingleLineTransformation extends ReplacementTransformationMethod {
    /**
     * Paired by index: each ORIGINAL character is shown as the REPLACEMENT character at the same
     * index, so both arrays must stay the same length.
     */
    private static final char[] ORIGINAL = new char[]{'\n', '\r'};
    private static final char[] REPLACEMENT = new char[]{' ', ' '};
    private static SingleLineTransformation instance;

    /**
     * Creates one shared instance on the first call and returns that same one afterwards.
     */
    public static SingleLineTransformation getInstance() {
        if (instance == null) {
            instance = new SingleLineTransformation();
        }
        return instance;
    }

    @Override
    protected char[] getOriginal() {
        return ORIGINAL;
    }

    @Override
    protected char[] getReplacement() {
        return REPLACEMENT;
    }
}
