/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry): no ad is ever filled.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This stub holds no width or height, while the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
