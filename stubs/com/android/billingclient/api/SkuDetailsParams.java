package com.android.billingclient.api;

/* Stand-in for Google Play Billing (not served by any registry). */
public class SkuDetailsParams {
    private java.util.List<String> skusList;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public java.util.List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        /**
         * build does not check that a type and a SKU list were set, unlike Play Billing, whose
         * build throws IllegalArgumentException when either is missing.
         */
        public Builder setSkusList(java.util.List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
