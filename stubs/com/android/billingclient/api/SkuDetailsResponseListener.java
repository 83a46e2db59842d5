package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
