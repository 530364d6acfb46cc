/*
 * Stand-in for the app store's billing (not available here): remove-ads is never bought, so the
 * state answers unpaid. Only a test's own call may set it.
 */
package com.pelverel.email2018.billing;

public final class PurchaseState {
    private static boolean purchased;

    private PurchaseState() {
    }

    public static boolean isPurchased() {
        return purchased;
    }

    /** For tests only. */
    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }
}
