/*
 * Checks that deep links are routed to the right screens. Each test starts the app with startApp,
 * hands a VIEW link to openLink, and then inspects current(): the class of the activity on top,
 * its intent extras, or the texts it shows. back() returns to the previous screen between links,
 * so the router tests run one after another from the same Home.
 */
package com.apps.tens.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.apps.tens.HomeActivity;
import com.apps.tens.comic.ComicActivity;
import com.apps.tens.find.BookClassifyActivity;
import com.apps.tens.find.HSellUpdatesActivity;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.novelcomments.ParaTalkListActivity;
import com.apps.tens.personalcenter.MCommonDialogActivity;
import com.apps.tens.personalcenter.MyAccountFinancialRecordActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Links (VIEW intents with the app's schemes) opened as the app opens links, through Splash and Home. */
public class LinkTest extends AppHost {

    @Test
    public void linkWhileTheAppIsOpenOpensItsScreenOverANewHome() throws Exception {
        startApp();
        // Both query values are Uri-encoded so the non-ASCII title and content survive as query
        // parameters; the dialog must show them decoded.
        openLink("wandu://dialog?title=" + Uri.encode("限時活動") + "&content=" + Uri.encode("今晚八點開始"));
        assertEquals(MCommonDialogActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("限時活動") && shows("今晚八點開始"));
        back();
        steps(20); // Splash, shown again, goes on to a new Home (and its start queue)
        // closeOverlays clears the popups a fresh Home queues at start, so the class check sees
        // Home itself rather than a popup over it.
        assertEquals(HomeActivity.class, closeOverlays().getClass());
        assertTrue(texts().toString(), shows("精選"));
    }

    @Test
    public void routerOpensTheScreenEachKeyNamesWithItsExtras() throws Exception {
        startApp();
        // Each row holds the link, the expected activity class, an extra key and the expected
        // extra value. The value's type matters because assertEquals compares with equals: the
        // financial-record row expects the Integer 1, while every other row expects a String.
        Object[][] links = {
                {"wandu://book_detail?id=2&type=1", NovDetailActivity.class, "NOVEL_ID", "2"},
                {"tgapp://comic_home?channel_id=3", ComicActivity.class, "channel_id", "3"},
                {"huanxiangapp://paragraph_talk?novel_id=1&order_num=2", ParaTalkListActivity.class, "order_num", "2"},
                {"wandu://top_detail?type=1&name=sell&show_name=x", HSellUpdatesActivity.class, "sellOrUpdate", "sell"},
                {"wandu://shuku_index?s_channel=2&tag=5", BookClassifyActivity.class, "tag", "5"},
                {"wandu://financialrecord?page=award", MyAccountFinancialRecordActivity.class, "pos", 1},
        };
        for (Object[] link : links) {
            Activity shown = openLink((String) link[0]);
            assertEquals(link[0].toString(), link[1], shown.getClass());
            // get returns the extra as it was stored, with no conversion, which is why the row's
            // value type has to match exactly.
            assertEquals(link[0].toString(), link[3], shown.getIntent().getExtras().get((String) link[2]));
            back();
        }
    }

    @Test
    public void unknownKeyAsksForAnUpdate() throws Exception {
        startApp();
        openLink("wandu://no_such_screen?id=1");
        // An unrecognised key must raise this toast and leave Home underneath, rather than opening
        // some other screen.
        assertEquals("当前版本过低，请升级至最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, closeOverlays().getClass());
    }
}
