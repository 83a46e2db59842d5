package com.apps.tens.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.apps.tens.R;
import com.apps.tens.common.RechargeActivity;
import com.apps.tens.personalcenter.MyAccountActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Recharge from the Mine tab through Play billing, and a web page's pay, against the stand-in server. */
public class RechargeTest extends AppHost {

    private static int egold() {
        return server.store().users.get("10001").getIntValue("egold");
    }

    /** The store knows the product; it holds a purchase of it only when bought. */
    private static void store(String product, boolean bought) throws Exception {
        SkuDetails sku = new SkuDetails("{\"productId\":\"" + product + "\",\"type\":\"inapp\",\"price\":\"NT$60\","
                + "\"price_amount_micros\":60000000,\"price_currency_code\":\"TWD\"}");
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + product + "\",\"productId\":\"" + product
                + "\",\"purchaseState\":1,\"purchaseToken\":\"t-" + product + "\"}", "sig");
        BillingClient.setTestStore(Collections.singletonList(sku),
                bought ? Collections.singletonList(purchase) : Collections.<Purchase>emptyList());
    }

    /** Signed in, the Mine tab's 充值 opens the recharge options; a tap on the first buys it. */
    private void buyFirstOption(boolean bought) throws Exception {
        startApp();
        signIn("10001");
        store("coins_60", bought);
        tap(R.id.tv_mine_header_go_pay);
        assertEquals(RechargeActivity.class, current().getClass());
        ListView list = current().findViewById(R.id.recharge_list_view);
        // the first shows the store's price or, before the store answers, its title
        assertTrue(texts().toString(), list.getCount() == 3 && shows("包月3000書豆"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        steps(20);
        back();
    }

    @Test
    public void rechargeCreditsTheBalance() throws Exception {
        buyFirstOption(true);
        until(() -> shows("1100"));
        assertEquals(1100, egold());
        assertEquals("coins_60", server.store().payments.get(0).getString("product"));
        assertTrue(texts().toString(), shows("1100"));
        tap(R.id.rl_mine_header_account);
        assertEquals(MyAccountActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("1100"));
    }

    @Test
    public void unpaidBuyAndUnknownProductChangeNothing() throws Exception {
        buyFirstOption(false);
        assertEquals(500, egold());
        tap(R.id.rl_mine_header_author);
        store("coins_999", true);
        WebView web = current().findViewById(R.id.webshell_webview);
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
        steps(40);
    }

    @Test
    public void webPagePayIsCheckedAndCredited() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header_author);
        payOnWebPage("ps-10001-open");
        assertEquals(500, egold());
        payOnWebPage("ps-10001-paid");
        until(() -> egold() == 1100);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1100, egold());
    }
}
