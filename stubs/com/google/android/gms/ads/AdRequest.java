/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry): no ad is ever filled.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Builds an empty request, while the SDK's Builder also accepts keywords and extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
