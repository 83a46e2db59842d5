package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client (not served by any registry). It connects, but the
 * store knows no products and every purchase flow ends cancelled: the user stays unpaid. Only a
 * test's own call (setTestStore) may hand in product details and a purchase.
 */
public class BillingClient {
    private static final List<SkuDetails> testSkuDetails = new ArrayList<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the products the store knows and the purchases it holds. */
    public static void setTestStore(List<SkuDetails> skuDetails, List<Purchase> purchases) {
        testSkuDetails.clear();
        testPurchases.clear();
        if (skuDetails != null) {
            testSkuDetails.addAll(skuDetails);
        }
        if (purchases != null) {
            testPurchases.addAll(purchases);
        }
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once on the caller's thread and never calls onBillingServiceDisconnected,
     * whereas Play Billing binds to the store service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails sku : testSkuDetails) {
            if (params.getSkusList() != null && params.getSkusList().contains(sku.getSku())
                    && sku.getType().equals(params.getSkuType())) {
                found.add(sku);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /**
     * Shows no purchase screen. It calls the listener before returning, with the matching test
     * purchase or USER_CANCELED, whereas Play Billing reports the outcome later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : testPurchases) {
            if (params.getSkuDetails() != null && purchase.getSkus().contains(params.getSkuDetails().getSku())) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                BillingResult ok = new BillingResult(BillingResponseCode.OK, "");
                listener.onPurchasesUpdated(ok, bought);
                return ok;
            }
        }
        BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED, "");
        listener.onPurchasesUpdated(cancelled, null);
        return cancelled;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            for (SkuDetails sku : testSkuDetails) {
                if (purchase.getSkus().contains(sku.getSku()) && sku.getType().equals(params.getProductType())) {
                    found.add(purchase);
                    break;
                }
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /**
     * Always OK for any token, with no store involved.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
