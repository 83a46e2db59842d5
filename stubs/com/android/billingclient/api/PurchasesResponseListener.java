package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
