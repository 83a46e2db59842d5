package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
