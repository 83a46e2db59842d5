package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public class SkuDetails {
    private final org.json.JSONObject json;

    /** Built from the JSON a store would send (productId, type, price, price_amount_micros, price_currency_code). */
    public SkuDetails(String jsonSkuDetails) throws org.json.JSONException {
        this.json = new org.json.JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }
}
