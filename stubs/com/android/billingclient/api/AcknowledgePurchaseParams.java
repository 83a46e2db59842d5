package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * No check here, whereas Play Billing's build throws when no purchase token is set.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
