package com.apps.tens.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.WebShellActivity;
import com.apps.tens.common.RechargeActivity;
import com.apps.tens.common.share.ShareHandleActivity;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The web page (the Mine tab's author row) and its wandu:// page-to-app calls; the share sheet from it and from a book's detail. */
public class WebPageTest extends AppHost {

    /** Home, the Mine tab, its author row: the web page shown. */
    private WebView openAuthorPage() throws Exception {
        startApp();
        tap(R.id.mine_tab);
        tap(R.id.rl_mine_header_author);
        // Checking the class first makes the test fail here, with a clear message, if the author
        // row opened a different screen and the WebView lookup below would find nothing.
        assertEquals(WebShellActivity.class, current().getClass());
        return current().findViewById(R.id.webshell_webview);
    }

    /** The page navigates to a link, as its script does. */
    private void page(WebView web, String link) throws Exception {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        steps(10);
    }

    @Test
    public void webPageCallsOpenTheApp() throws Exception {
        WebView web = openAuthorPage();
        // The first load targets the writer page, and the user agent must start with the app's
        // prefix, which the page can read to tell it runs inside the app.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://wap.novel.example/attention/writer?"));
        assertTrue(web.getSettings().getUserAgentString().startsWith("AppnameWandu/Android/"));
        // No later assertion covers the swipe size; the link only has to be accepted.
        page(web, "wandu://setSwipeEdgeSize?size=40");
        // The title and schema are percent-encoded in the link. The next assertion checks that the
        // decoded title is shown, and a later tap follows the decoded schema.
        page(web, "wandu://setRightButton?title=%E5%85%85%E5%80%BC&schema=wandu%3A%2F%2Fcharge");
        assertTrue(texts().toString(), shows("充值"));
        // An empty icon parameter is accepted; setShare alone adds the share button beside the
        // right-button text.
        page(web, "wandu://setShare?title=Writers&content=Join&shareurl=https%3A%2F%2Fwap.novel.example%2Fw&icon=");
        save("web/web.png"); // the right button's text beside the share button; back, close and share with their words
        // The text button must end at or before the share button's left edge, so with both set
        // they sit side by side without overlapping.
        assertTrue(current().findViewById(R.id.common_title_bar_right_button_text).getRight() <= current().findViewById(R.id.common_title_bar_right_button).getLeft());
        assertTrue(texts().toString(), shows("分享") && shows("關閉") && shows("返回"));
        tap(R.id.common_title_bar_right_button_text);
        assertEquals(RechargeActivity.class, current().getClass());
        back();
        page(web, "wandu://toast?text=hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        page(web, "wandu://close");
        assertEquals(HomeActivity.class, current().getClass());
    }

    @Test
    public void shareSetByTheWebPageTellsThePage() throws Exception {
        WebView web = openAuthorPage();
        page(web, "wandu://setShare?title=Writers&content=Join&shareurl=https%3A%2F%2Fwap.novel.example%2Fw&icon=");
        // With a share set by the page, the title bar's right button opens the share sheet and
        // passes the page's title and its decoded shareurl.
        tap(R.id.common_title_bar_right_button);
        assertEquals(ShareHandleActivity.class, current().getClass());
        assertEquals("Writers", current().getIntent().getStringExtra(ShareHandleActivity.EXTRA_TITLE));
        assertEquals("https://wap.novel.example/w", current().getIntent().getStringExtra(ShareHandleActivity.EXTRA_URL));
        // After a Facebook share the sheet closes, and the web shell reports back to the page by
        // loading javascript:share_success().
        tap(R.id.share_facebook_button);
        assertEquals(WebShellActivity.class, current().getClass());
        assertEquals("javascript:share_success()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bookDetailSharesItsBook() throws Exception {
        startApp();
        // The book is picked by its visible title on Home, and the same title is later expected in
        // the share sheet.
        tapText("長街茶事");
        assertEquals(NovDetailActivity.class, current().getClass());
        save("web/detail.png"); // the title bar's back and share buttons with their words
        assertTrue(texts().toString(), shows("返回") && shows("分享"));
        tap(R.id.common_title_bar_right_button);
        assertEquals(ShareHandleActivity.class, current().getClass());
        assertEquals("長街茶事", current().getIntent().getStringExtra(ShareHandleActivity.EXTRA_TITLE));
        // The share link is built on the test server's base URL, so the detail screen takes it
        // from the server's data.
        assertEquals(server.baseUrl() + "/share/3", current().getIntent().getStringExtra(ShareHandleActivity.EXTRA_URL));
        tap(R.id.share_facebook_button);
        // The sheet closes after sharing and the detail screen is back on top.
        assertEquals(NovDetailActivity.class, current().getClass());
        // WhatsApp shows, and the share is reported once the person is back
        tap(R.id.common_title_bar_right_button);
        tap(R.id.share_whatsapp_button);
        assertEquals(NovDetailActivity.class, current().getClass());
    }
}
