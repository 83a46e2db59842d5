package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public class Purchase {
    private final String originalJson;
    private final org.json.JSONObject json;

    /** Built from the JSON a store would send (orderId, productId, purchaseState, purchaseToken). */
    public Purchase(String jsonPurchaseInfo, String signature) throws org.json.JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.json = new org.json.JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    /**
     * Returns the raw JSON value, whereas Play Billing maps purchaseState 4 to PENDING and other
     * values to PURCHASED.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public java.util.ArrayList<String> getSkus() {
        java.util.ArrayList<String> skus = new java.util.ArrayList<>();
        skus.add(json.optString("productId"));
        return skus;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
