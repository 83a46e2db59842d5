package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
