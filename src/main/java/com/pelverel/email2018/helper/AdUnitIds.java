/*
 * Holds the two ad unit names as static fields that any code can reassign.
 */
package com.pelverel.email2018.helper;

/**
 * Ad unit names passed to the ads library (a stand-in here, which never fills them).
 */
public class AdUnitIds {
    public static String appOpenAdUnitId = "app_open";
    public static String bannerAdUnitId = "banner";
}
