package com.apps.tens.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.apps.tens.R;
import com.apps.tens.common.RechargeActivity;
import com.apps.tens.personalcenter.MyAccountActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import platform.http.Http;

/** Recharge from the Mine tab and my account through Play billing, and a web page's pay order, against the stand-in server. */
public class RechargeTest extends AppHost {

    /**
     * Reads the balance from the server's store rather than the screen, so the asserts check what
     * was actually credited. fastjson's getIntValue gives 0 if the field is absent.
     */
    private static int egold() {
        return server.store().users.get("10001").getIntValue("egold");
    }

    /** The store knows the product; it holds a purchase of it only when bought. */
    private static void store(String product, boolean bought) throws Exception {
        // Both JSON bodies are built from product, so the SKU id, the order id GPA.<product> and
        // the token t-<product> always agree. With coins_60, for example, the token is t-coins_60.
        SkuDetails sku = new SkuDetails("{\"productId\":\"" + product + "\",\"type\":\"inapp\",\"price\":\"NT$60\","
                + "\"price_amount_micros\":60000000,\"price_currency_code\":\"TWD\"}");
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + product + "\",\"productId\":\"" + product
                + "\",\"purchaseState\":1,\"purchaseToken\":\"t-" + product + "\"}", "sig");
        // Only the purchase list depends on bought. With false the SKU is still offered, so the
        // option lists, but no purchase comes back, and the unpaid test expects the balance to
        // stay at 500.
        BillingClient.setTestStore(Collections.singletonList(sku),
                bought ? Collections.singletonList(purchase) : Collections.<Purchase>emptyList());
    }

    /** Signed in, from the Mine tab these taps open the recharge options; a tap on the first buys it. */
    private void buyFirstOption(boolean bought, int... taps) throws Exception {
        // The app is started and signed in first, and the store is seeded before the taps, so the
        // seeded SKU and purchase are in place when the recharge screen is reached.
        startApp();
        signIn("10001");
        store("coins_60", bought);
        // Each id is tapped in turn. Callers pass either the account row then its recharge button,
        // or the header's go-pay button.
        for (int id : taps) tap(id);
        assertEquals(RechargeActivity.class, current().getClass());
        ListView list = current().findViewById(R.id.recharge_list_view);
        // the first shows the store's price or, before the store answers, its title
        assertTrue(texts().toString(), list.getCount() == 3 && shows("包月3000書豆"));
        // Position 0 starts the purchase. steps(20) lets the purchase and its server call run
        // before back() leaves the recharge screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        steps(20);
        back();
    }

    @Test
    public void rechargeCreditsTheBalance() throws Exception {
        // This route goes through my account, so after buyFirstOption's back() MyAccountActivity
        // is current again.
        buyFirstOption(true, R.id.rl_mine_header_account, R.id.tv_account_recharge);
        // until polls until 1100 is shown, and only then are the store's balance and payments
        // read.
        until(() -> shows("1100"));
        assertEquals(1100, egold());
        // The first recorded payment must name coins_60, which ties the credit to the product
        // bought.
        assertEquals("coins_60", server.store().payments.get(0).getString("product"));
        assertEquals(MyAccountActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("1100"));
        // Going back to the Mine tab must show 1100 there too, not the old 500.
        back();
        assertTrue(texts().toString(), shows("1100"));
    }

    @Test
    public void unpaidBuyAndUnknownProductChangeNothing() throws Exception {
        // bought is false: the option lists but no purchase is returned, so the balance stays at
        // 500.
        buyFirstOption(false, R.id.tv_mine_header_go_pay);
        assertEquals(500, egold());
        tap(R.id.rl_mine_header_author);
        // A purchase is now seeded for coins_999. A google_pay link for it from the author page
        // must still leave the balance at 500 and record no payment.
        store("coins_999", true);
        WebView web = current().findViewById(R.id.webshell_webview);
        // The shadow's WebViewClient is called directly, as if the page had navigated to this
        // link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wandu://google_pay?google_type=coins_999&payment_type=inapp");
        steps(10);
        assertEquals(500, egold());
        assertTrue(server.store().payments.isEmpty());
    }

    /** The page's wap pay (the pay app shows, then the person comes back) and its return link with the pay_sign: the order is checked. */
    private void payOnWebPage(String paySign) throws Exception {
        WebView web = current().findViewById(R.id.webshell_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wap.novel.example/pay/return?to=chunhua://awake?pay_sign=" + paySign);
        // steps(40) gives the app time to check the order after the return link.
        steps(40);
    }

    /** The pay page's order request, as its script sends it with the query the app opened it with: the pay_sign issued. */
    private String orderOnPayPage() throws Exception {
        // The pay page's last loaded URL holds the query the app opened it with, such as
        // product_id and userid.
        Uri page = Uri.parse(shadowOf((WebView) current().findViewById(R.id.webshell_webview)).getLastLoadedUrl());
        Map<String, String> params = new HashMap<>();
        // For a repeated key, getQueryParameter returns the first value only, so the map keeps one
        // value per key.
        for (String key : page.getQueryParameterNames()) params.put(key, page.getQueryParameter(key));
        HttpUrl.Builder url = HttpUrl.parse(server.baseUrl() + "/v2/pay/unifiedorder").newBuilder();
        params.forEach(url::addQueryParameter);
        // The sign is computed with the app's own Http.computeSign over the same map that fills
        // the query, and the sign itself is not part of that map.
        url.addQueryParameter("sign", Http.computeSign(params));
        // try-with-resources closes the reply. The result is data.pay_sign from the JSON body.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return JSONObject.parseObject(reply.body().string()).getJSONObject("data").getString("pay_sign");
        }
    }

    @Test
    public void webPayOrderIsCheckedAndCredited() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header_author);
        WebView author = current().findViewById(R.id.webshell_webview);
        // The author page asks for an order of coins_60, and the app opens the pay page in a new
        // webshell screen. That is why author and pay are different WebViews.
        shadowOf(author).getWebViewClient().shouldOverrideUrlLoading(author, "wandu://unifiedorder?product_id=coins_60");
        steps(10);
        WebView pay = current().findViewById(R.id.webshell_webview);
        String page = shadowOf(pay).getLastLoadedUrl();
        // The pay URL must begin with product_id=coins_60 and carry the signed-in uid 10001.
        assertTrue(page, page.startsWith("https://wap.novel.example/user/app_pay?product_id=coins_60&") && page.contains("userid=10001"));
        String paySign = orderOnPayPage();
        payOnWebPage(paySign);
        // On the first pass the order is unpaid, so the pay page stays current and egold is still
        // 500.
        assertEquals(pay, current().findViewById(R.id.webshell_webview));  // not paid yet: the page stays
        assertEquals(500, egold());
        // The order is marked paid while holding the store's monitor, the same lock
        // PhoneSignInTest takes when it reads the store.
        synchronized (server.store()) {
            server.store().payOrder(paySign).put("paid", true);  // the payment comes in: the test's own call
        }
        // On the second pass the order is paid. The app must leave the pay page, and the balance
        // must reach 1100.
        payOnWebPage(paySign);
        // Comparing by identity with author shows that the pay page was closed and the earlier
        // page returned, rather than a new page being opened.
        until(() -> current().findViewById(R.id.webshell_webview) == author);
        assertEquals(1100, egold());
    }
}
