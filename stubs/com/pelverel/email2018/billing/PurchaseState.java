/*
 * Stand-in for the app store's billing (not available here): remove-ads is never bought, so the
 * state answers unpaid.
 */
package com.pelverel.email2018.billing;

public final class PurchaseState {
    private PurchaseState() {
    }

    public static boolean isPurchased() {
        return false;
    }
}
