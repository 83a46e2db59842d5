package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public class QueryPurchasesParams {
    private String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Unlike Play Billing, a missing product type throws nothing here.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
