package com.pelsarel.filecontrolmanager.billing;

/**
 * Stand-in for the store's billing service (the billing library is not served here). It answers
 * that nothing is paid for; only a test's own call to setPurchasedForTest changes that.
 */
public final class BillingService {
    private static volatile boolean purchased;

    private BillingService() {
    }

    public static boolean isPurchased() {
        return purchased;
    }

    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }
}
