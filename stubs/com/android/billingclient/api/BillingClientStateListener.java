package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
