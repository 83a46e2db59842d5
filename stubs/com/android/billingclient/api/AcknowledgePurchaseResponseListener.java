package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
