/*
 * Wraps Google Play Billing for buying, restoring and pricing products, around one shared
 * BillingClient that is rebuilt after a disconnect. launchPurchase connects, looks up one product
 * and starts the billing flow; the client then calls onPurchasesUpdated, which passes each new
 * purchase to reportPurchase. reportPurchase posts the receipt to the server and, on success,
 * looks up the product to mark the order reported, send attribution events, and consume or
 * acknowledge it. queryAndReport sends owned purchases through the same path, skipping orders
 * already in reportedOrders. preloadPrices fetches the server's pay options and caches the store's
 * price strings, which getDisplayText shows in place of each option's title.
 */
package com.apps.tens.common.gaannag;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import de.greenrobot.event.EventBus;
import com.apps.tens.Application;
import com.apps.tens.ainannt.FbMediaBean;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.config.PayConfig;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.account.AccountManager;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.handler.EmptyBodyHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;

/**
 * Singleton that is also the billing client's purchase listener, so every finished billing flow
 * comes back to onPurchasesUpdated here.
 */
public class PayManager
        implements PurchasesUpdatedListener
{
    private static final String TAG = "PayUtil";

    /**
     * Maps product id to the store's formatted price string for one-time products, filled by
     * cacheSkuPrices and read by getDisplayText; subsPrices holds the same for subscriptions.
     */
    private final Map<String, String> inappPrices = new HashMap<>();
    private final Map<String, String> subsPrices = new HashMap<>();

    /**
     * Built lazily with this manager as listener, and set back to null on disconnect so the next
     * withBillingClient call builds a fresh one; callbacks that find it null stop without output.
     */
    BillingClient billingClient;
    /**
     * Keys are purchase.getOrderId() values, set only after the server accepted the receipt and the
     * product details came back, so restored purchases are not reported twice.
     */
    final Map<String, Boolean> reportedOrders = new HashMap<>();

    /**
     * Created on the first getInstance call and then reused.
     */
    private static PayManager instance;
    /**
     * Keys are purchase.getOrderId() values seen by onPurchasesUpdated; cleared each time a new purchase
     * flow starts.
     */
    private final Map<String, Boolean> handledOrders = new HashMap<>();

    private PayManager() {
    }


    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Receives the client once setup has finished with an OK result, or with no result object.
     */
    interface BillingReadyCallback {
        void onReady(BillingClient billingClient);
    }


    /**
     * Builds the client if needed and calls startConnection on every use, even when a connection
     * already exists, then runs the callback only if setup succeeded. On a non-OK result it shows
     * errorPrefix followed by the response code, unless the prefix is empty, as in queryAndReport,
     * and the callback never runs.
     */
    private void withBillingClient(final BillingReadyCallback callback, final String errorPrefix) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(Application.getInstance().getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // A null result is treated like OK, so the callback still runs.
                if (billingResult != null && billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    if (!TextUtils.isEmpty(errorPrefix)) {
                        ToastUtil.showToast(errorPrefix + billingResult.getResponseCode());
                    }
                    return;
                }
                callback.onReady(billingClient);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Dropping the client forces a rebuild on the next call; callbacks that already
                // hold the old reference keep using it.
                billingClient = null;
            }
        });
    }

    /**
     * Starts a purchase of one product of the given billing type: connect, fetch its details,
     * launch the flow. The result arrives later in onPurchasesUpdated, not here.
     */
    public void launchPurchase(final BaseActivity activity, final String productId, final String billingType) {
        withBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady(final BillingClient client) {
                if (client == null) {
                    return;
                }
                List<String> skuIds = new ArrayList<>();
                skuIds.add(productId);

                SkuDetailsParams params = SkuDetailsParams
                        .newBuilder()
                        .setSkusList(skuIds)
                        .setType(billingType)
                        .build();
                client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            ToastUtil.showToast("购买失败：" + billingResult.getResponseCode());
                            return;
                        }

                        // No details means the id is unknown for this type, and the call ends with
                        // no toast and no flow.
                        if (skuDetailsList == null || skuDetailsList.size() == 0) {
                            return;
                        }
                        SkuDetails skuInfo = skuDetailsList.get(0);
                        // Clearing just before launch means the duplicate check in
                        // onPurchasesUpdated covers only callbacks that arrive after this flow
                        // started.
                        handledOrders.clear();
                        BillingFlowParams purchaseParams =
                                BillingFlowParams .newBuilder()
                                        .setSkuDetails(skuInfo)
                                        .build();
                        client.launchBillingFlow(activity, purchaseParams);
                    }
                });
            }
        }, "购买失败：");
    }

    /**
     * Reports each purchased item once per flow; items in any other state, such as pending, are
     * skipped here.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.size() == 0) {
            return;
        }
        for (Purchase purchase : purchases) {
            // An order id missing from the map counts as not handled. For example, the first
            // callback with order A reports it and stores true, so a repeated callback with A in
            // the same flow is skipped.
            boolean handled = handledOrders.get(purchase.getOrderId()) == null ? false : handledOrders.get(purchase.getOrderId());
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || handled) {
                continue;
            }
            reportPurchase(PayResult.PayType.GOOGLE_PAY, purchase, "", "");
            // The mark is set as soon as the server request is sent, not when it succeeds, so this
            // listener does not retry a failed report.
            handledOrders.put(purchase.getOrderId(), true);
            queryPurchaseDetails(purchase);
        }
    }

    /**
     * Restores owned purchases for a logged-in user by querying both product types and reporting
     * each order not reported yet; the empty error prefix keeps connection failures silent.
     */
    public void queryAndReport(final String successMsg, final String failMsg) {
        if (!AccountManager.getInstance()
                .isLoggedIn()) {
            return;
        }
        withBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady(final BillingClient billingClient) {
                if (billingClient == null) {
                    return;
                }
                // The two queries finish independently, and each list is handled on its own, so
                // the messages can appear once per product type.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        reportRestoredPurchases(list, successMsg, failMsg);
                    }
                });
                billingClient.queryPurchasesAsync(QueryPurchasesParams
                        .newBuilder()
                        .setProductType("subs")
                        .build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        reportRestoredPurchases(list, successMsg, failMsg);
                    }
                });
            }
        }, "");

    }

    /**
     * An empty or null list counts as success and only shows successMsg. Otherwise each order
     * missing from reportedOrders goes to reportPurchase as GOOGLE_PAY_RECORD, which shows the
     * messages from there. An exception is printed and ends the loop, so later entries in the list
     * are not reported.
     */
    final void reportRestoredPurchases(List<Purchase> list, String successMsg, String failMsg) {
        try {
            if (list == null || list.size() == 0) {
                if (!TextUtils.isEmpty(successMsg)) {
                    ToastUtil.showToast(successMsg);
                }
                return;
            }
            for (Purchase po : list) {
                boolean reported =
                        reportedOrders.get(po.getOrderId()) == null ? false :
                        reportedOrders.get(po.getOrderId());
                if (!reported) {
                    reportPurchase(PayResult.PayType.GOOGLE_PAY_RECORD, po, successMsg, failMsg);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends attribution for an accepted purchase. The server at /media_ad/report decides whether
     * to report and through which channel, and the price comes from the product details. The Umeng
     * success event at the end fires as soon as the request is sent, whatever the server answers.
     */
    final void reportPurchaseEvent(final String receipt, SkuDetails sku) {
        if (TextUtils.isEmpty(receipt) || sku == null) return;
        final AppEventsLogger logger = AppEventsLogger.newLogger(Application.getInstance());
        Map<String, String> params = new HashMap<>();
        params.put("advertiser_id", AppInfo.getAttributionId());
        params.put("receipt", receipt);
        params.put("type", "purchase");
        params.put("user_agent", AppInfo.getUserAgent());
        final String currencyCode = sku.getPriceCurrencyCode();
        final String type = sku.getType();// subs inapp
        final String priceAndCurrency = sku.getPrice();
        final String productId = sku.getSku();
        // Converts micros to units, e.g. 4990000 micros gives 4.99; the division happens in double
        // before the BigDecimal is built.
        final BigDecimal realPriceValue = BigDecimal.valueOf(sku.getPriceAmountMicros() /
                1000000.0);
        final Currency currency = Currency.getInstance(currencyCode);
        new ConnInfoClient("/media_ad/report")
                .get(params, new StrictJsonHandler<FbMediaBean>() {
                    @Override
                    public void onSuccess(FbMediaBean response) {
                        // Nothing goes out to the ad channels unless the server allows it; a
                        // mediaType other than 1 or 2 produces only the Umeng event.
                        if (response != null && response.canReport) {
                            Map<String, String> extra = new HashMap<>();
                            extra.put("userid", AccountManager.getInstance().getUid() +
                                    "");
                            //Umeng上报
                            MobclickAgent.onEvent(Application.getInstance(),
                                    "FB_PAY_REPORT",
                                    extra);
                            // 1: Facebook, 2: Adjust
                            if (response.mediaType == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("fb_content", productId);
                                bundle.putString("fb_content_type", type);
                                bundle.putString("fb_currency", currencyCode);
                                bundle.putString("_valueToSum", priceAndCurrency);
                                logger.logPurchase(realPriceValue, currency, bundle);
                            } else if (response.mediaType == 2) {
                                AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
                                adjustEvent.setRevenue(realPriceValue.floatValue(),
                                        currencyCode);
                                Adjust.trackEvent(adjustEvent);
                            }

                        }
                    }

                    @Override
                    protected void preHandle(BaseResponse response) {
                        response.setSuccess(true);
                        super.preHandle(response);
                    }
                });
        MobclickAgent.onEvent(Application.getInstance(), "app_pay_result_success");

    }

    /**
     * Posts the receipt to the server. On success it looks up the purchased products to record the
     * order, send attribution and finish the purchase, then shows successMsg and posts a PayResult
     * whose payType tells a new purchase from a restored one.
     */
    private void reportPurchase(final PayResult.PayType payType, Purchase purchase, final String
            successMsg, final String failMsg) {
        // 上报服务器
        final String receipt = String.format("{\"pid\":\"\",%s", purchase.getOriginalJson().substring(1));
        Map<String, String> params = new HashMap<>();
        params.put("receipt", receipt);
        new ConnInfoClient("/v2/notify/google_pay_1")
                .get(params, new EmptyBodyHandler() {
                    @Override
                    public void onSuccess() {
                        // If the client was dropped while the request ran, the success path stops
                        // here, without the toast or the PayResult event.
                        if (billingClient == null) {
                            return;
                        }
                        //成功后查询商品获取详细信息
                        final BillingClient client = billingClient;
                        SkuDetailsResponseListener inappDetailsListener = new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                    @Nullable List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null ||
                                        skuDetailsList.size() == 0) {
                                    return;
                                }
                                SkuDetails skuDetails = skuDetailsList.get(0);
                                // The order counts as reported only once details come back, so a
                                // later restore can send it again if neither lookup returns
                                // details.
                                reportedOrders.put(purchase.getOrderId(), true);
                                reportPurchaseEvent(receipt, skuDetails);
                                // One-time products are consumed so they can be bought again; the
                                // consume result is ignored.
                                if (skuDetails.getType().equals("inapp")) {// 一次性商品需消耗
                                    ConsumeParams consumeParams =
                                            ConsumeParams
                                                    .newBuilder()
                                                    .setPurchaseToken(purchase.getPurchaseToken())
                                                    .build();
                                    client.consumeAsync(consumeParams,
                                            new ConsumeResponseListener() {
                                                @Override
                                                public void onConsumeResponse(@NonNull BillingResult billingResult,
                                                        @NonNull String purchaseToken) {
                                                }
                                            });
                                }
                            }
                        };
                        List<String> inappIds = new ArrayList<>();
                        inappIds.addAll(purchase.getSkus());
                        // The same product ids are queried as both inapp and subs. Each listener
                        // acts on the first detail it gets: only inapp products are consumed and
                        // only subs are acknowledged.
                        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                                .setSkusList(inappIds)
                                .setType("inapp")
                                .build(), inappDetailsListener);
                        SkuDetailsResponseListener subsDetailsListener = new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                    @Nullable List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null
                                        || skuDetailsList.size() == 0) {
                                    return;
                                }
                                SkuDetails Sku = skuDetailsList.get(0);
                                reportedOrders.put(purchase.getOrderId(), true);
                                reportPurchaseEvent(receipt, Sku);
                                // Subscriptions are acknowledged rather than consumed; the
                                // acknowledgement result is ignored.
                                if (Sku.getType().equals("subs")) {// 订阅需确认购买
                                    final String purchaseToken = purchase.getPurchaseToken();
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams
                                                    .newBuilder()
                                                    .setPurchaseToken(purchaseToken)
                                                    .build();
                                    client.acknowledgePurchase(acknowledgePurchaseParams,
                                            new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                                }
                                            });
                                }
                            }
                        };
                        List<String> subsIds = new ArrayList<>();
                        subsIds.addAll(purchase.getSkus());
                        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                                .setSkusList(subsIds)
                                .setType("subs")
                                .build(), subsDetailsListener);
                        // The toast and event fire right after the two lookups are sent, without
                        // waiting for their results.
                        if (!TextUtils.isEmpty(successMsg)) {
                            ToastUtil.showToast(successMsg);
                        }
                        EventBus.getDefault().post(new PayResult(payType,
                                PayResult.ResultStatus.SUCCESS));
                    }

                    @Override
                    protected void preHandle(BaseResponse response) {
                        super.preHandle(response);
                        if (!TextUtils.isEmpty(failMsg)) {
                            ToastUtil.showToast(failMsg);
                        }
                    }
                });
    }

    private void onSkuDetailsResolved(Purchase purchase, SkuDetails sku) {
        // 支付成功
    }


    /**
     * Takes the client as it is at call time and looks up the purchase's products under both types
     * with one shared listener, so onSkuDetailsResolved runs once for each type that returns
     * details.
     */
    private void queryPurchaseDetails(final Purchase purchase) {
        // 查询商品详细信息
        final BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null ||
                        skuDetailsList.size() == 0) {
                    return;
                }
                SkuDetails Sku = skuDetailsList.get(0);
                onSkuDetailsResolved(purchase, Sku);
            }
        };
        List<String> skus = new ArrayList<>();
        skus.addAll(purchase.getSkus());
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType("inapp")
                .build(), skuDetailsListener);
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType("subs")
                .build(), skuDetailsListener);
    }

    /**
     * Fetches pay options and caches prices only once: if either cache holds any entry, nothing is
     * fetched, even when the other type is still empty.
     */
    public void preloadPrices() {
        if (this.inappPrices.size() > 0 || this.subsPrices.size() > 0) {
            return;
        }
        new ConnInfoClient("/v2/pay/info")
                .get(new HashMap<String, String>(), new StrictJsonHandler<PayConfig>() {
                    @Override
                    public void onSuccess(PayConfig response) {
                        cacheSkuPrices(response);
                    }

                    @Override
                    protected void preHandle(BaseResponse response) {
                    }
                });
    }

    /**
     * Collects product ids from both option lists of the pay config, then queries the store once
     * for each non-empty group and stores the formatted prices by product id.
     */
    private void cacheSkuPrices(PayConfig payInfo) {
        //预加载价格
        List<String> inappIds = new ArrayList<>();
        List<String> subsIds = new ArrayList<>();
        for (int i = 0; i < payInfo.payInfo1.list.size(); i++) {
            PayConfig.PayOption option = payInfo.payInfo1.list.get(i);
            try {
                // The schema gives the product id in google_type (default "none") and the type in
                // payment_type (default "inapp"). Any other payment type is ignored, and an option
                // whose schema fails to parse is skipped without notice; e.g.
                // google_type=vip_month&payment_type=subs adds vip_month to subsIds.
                UrlParser parser = UrlParser.parse(option.schema);
                String productCode = parser.getQueryParam("google_type", "none");
                String paymentType = parser.getQueryParam("payment_type", "inapp");
                if ("inapp".equals(paymentType)) {
                    inappIds.add(productCode);
                }
                if ("subs".equals(paymentType)) {
                    subsIds.add(productCode);
                }

            }
            catch (Exception e) {
            }
        }
        for (int i = 0; i < payInfo.payInfo2.list.size(); i++) {
            PayConfig.PayOption option = payInfo.payInfo2.list.get(i);
            try {
                UrlParser parser = UrlParser.parse(option.schema);
                String productCode = parser.getQueryParam("google_type", "none");
                String paymentType = parser.getQueryParam("payment_type", "inapp");
                if ("inapp".equals(paymentType)) {
                    inappIds.add(productCode);
                }
                if ("subs".equals(paymentType)) {
                    subsIds.add(productCode);
                }
            }
            catch (Exception e) {
            }
        }
        // Builds the client the same way withBillingClient does, but without going through its
        // connection step.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(Application.getInstance().getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (inappIds.size() > 0) {
            SkuDetailsResponseListener inappDetailsListener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                        List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null ||
                            skuDetailsList.size() <= 0) {
                        return;
                    }
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Only entries of the queried type are stored; a later result for the same
                        // id overwrites the earlier price.
                        if ("inapp".equals(skuDetails.getType())) {
                            inappPrices.put(skuDetails.getSku(), skuDetails.getPrice());
                        }
                    }
                }
            };
            SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                    .setType("inapp")
                    .setSkusList(inappIds)
                    .build();
            billingClient.querySkuDetailsAsync(skuParams, inappDetailsListener);
        }
        if (subsIds.size() > 0) {
            SkuDetailsResponseListener subsDetailsListener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                        List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null ||
                            skuDetailsList.size() <= 0) {
                        return;
                    }

                    for (SkuDetails skuDetails : skuDetailsList) {
                        if ("subs".equals(skuDetails.getType())) {
                            subsPrices.put(skuDetails.getSku(), skuDetails.getPrice());
                        }
                    }
                }
            };
            SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                    .setType("subs")
                    .setSkusList(subsIds)
                    .build();
            billingClient.querySkuDetailsAsync(skuParams, subsDetailsListener);
        }
    }

    /**
     * Returns the cached store price when one exists for the option's product and payment type;
     * otherwise, or if the schema fails to parse, it returns the option's title parsed as HTML.
     * For example, an option with google_type=coins_100 and payment_type=inapp shows its title
     * until preloading stores a price for coins_100, then shows that price.
     */
    public CharSequence getDisplayText(PayConfig.PayOption option) {
        try {
            UrlParser parser = UrlParser.parse(option.schema);
            String productCode = parser.getQueryParam("google_type", "none");
            String paymentType = parser.getQueryParam("payment_type", "inapp");
            if ("inapp".equals(paymentType) && getInstance().inappPrices.containsKey(productCode)) {
                return getInstance().inappPrices.get(productCode);
            }
            if ("subs".equals(paymentType) && getInstance().subsPrices.containsKey(productCode)) {
                return getInstance().subsPrices.get(productCode);
            }
        }
        catch (Exception e) {
        }
        return Html.fromHtml(option.title);
    }
}
