/*
 * Follows the discovery screens from Home taps and deep links, and checks what they show against
 * what the test server's store holds. textsIn flattens every shown text under a view into one
 * string, with '|' after each entry, so assertions can match whole entries in order. Server
 * effects such as balances, reports and cleared reminders are read back through server.store().
 * Many tests sign in first, because claims, reports and reminders are tied to the user id.
 */
package com.apps.tens.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.apps.tens.start.AppHost;

import org.junit.Test;

/**
 * The discovery screens as a person reaches them: the store's library and ranking channels, and
 * the screens the server's links open (comment square, income, red packet, reading plan).
 */
public class DiscoverTest extends AppHost {

    /** The texts shown under a view. */
    private static String textsIn(View v) {
        StringBuilder out = new StringBuilder();
        // The '|' after each text marks where one entry ends; startsWith("1|…|") therefore also
        // checks that the rank cell is exactly "1".
        if (v instanceof android.widget.TextView && v.isShown()) out.append(((android.widget.TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(textsIn(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The texts of the pager's page on screen. */
    private static String pageTexts(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Returns the texts of the child scrolled into view, or "" when no child's left edge
            // matches the scroll position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return textsIn(pager.getChildAt(i));
        }
        return "";
    }

    /** Whether the text shows once the server's answer has arrived (up to 100 steps). */
    private boolean arrives(String text) throws Exception {
        // await waits for the text, and shows then gives the result, so a text that never arrives
        // yields false and the caller's assertion fails with the shown texts as its message.
        await(text);
        return shows(text);
    }

    @Test
    public void libraryChannelFiltersBooksAndLoadsTheNextPage() throws Exception {
        startApp();
        tapText("書庫");
        steps(10);
        assertTrue(texts().toString(), arrives("頻道:") && arrives("少年背劍下山") && shows("仙俠"));
        // The book on the second page must not show until Load more has fetched it.
        assertFalse(texts().toString(), shows("北境守燈人"));
        tapText("Load more");
        steps(10);
        assertTrue(texts().toString(), arrives("北境守燈人"));
        tapText("已完結");
        // Only the list's own texts are read, so filter labels elsewhere on the screen cannot
        // satisfy or break the contains checks.
        String list = textsIn(current().findViewById(com.apps.tens.R.id.lv_book_classification));
        assertTrue(list, list.contains("星港來信") && !list.contains("雲海劍歌"));
    }

    @Test
    public void libraryLinkShowsTheEmptyViewWhenNoBookMatches() throws Exception {
        startApp();
        // progress=1 matches no book in the store, so the empty view must show; switching to the
        // other progress tab then fills the list and must hide that view.
        openLink("wandu://shuku_index?s_channel=2&progress=1");
        assertEquals(BookClassifyActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("沒有符合條件的書"));
        tapText("連載中");
        assertTrue(texts().toString(), arrives("貓咪偵探社"));
        assertFalse(texts().toString(), shows("沒有符合條件的書"));
    }

    @Test
    public void rankingChannelOpensABoardsWeekAndMonthLists() throws Exception {
        startApp();
        tapText("排行");
        steps(10);
        assertTrue(texts().toString(), arrives("長街茶事") && shows("雲海劍歌"));
        save("find/ranking.png"); // each board row with its name
        assertTrue(texts().toString(), texts().contains("暢銷榜") && texts().contains("人氣榜"));
        tap(com.apps.tens.R.id.iv_rank);
        assertEquals(HSellUpdatesActivity.class, current().getClass());
        androidx.viewpager.widget.ViewPager pager = current().findViewById(com.apps.tens.R.id.view_pager);
        // The wait for the period label holds until the server's answer has arrived; pageTexts
        // reads the pager at once and would otherwise see an empty page.
        assertTrue(arrives("统计周期:2025-11-10"));
        String week = pageTexts(pager);
        assertTrue(week, shows("暢銷榜") && week.startsWith("1|雲海劍歌|") && week.contains("统计周期:2025-12-03 至 2025-12-10"));
        // The book that only appears in the month list must be absent from the week page.
        assertFalse(week, week.contains("北境守燈人"));
        tapText("月榜");
        String month = pageTexts(pager);
        assertTrue(month, month.startsWith("1|星港來信|") && month.contains("北境守燈人"));
        // type=2 opens the board's month list directly, as the startsWith check on the month's top
        // book below confirms.
        openLink("wandu://top_detail?name=sell&show_name=" + android.net.Uri.encode("暢銷榜") + "&type=2");  // a board's month list
        assertEquals(HSellUpdatesActivity.class, current().getClass());
        assertTrue(arrives("统计周期:2025-11-10"));
        // The pager is looked up again because the link opened a new HSellUpdatesActivity with its
        // own views.
        pager = current().findViewById(com.apps.tens.R.id.view_pager);
        assertTrue(pageTexts(pager), pageTexts(pager).startsWith("1|星港來信|"));
        openLink("wandu://top_index");
        assertEquals(RankingActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("長街茶事"));
    }

    @Test
    public void goodBooksPopupAtHomeOpensItsBook() throws Exception {
        launch();
        // Each round handles one popup, at most 5: a guide is dismissed by tapping its content's
        // first child, and any other popup by back, until the good-books popup is on top.
        for (int i = 0; i < 5 && !(current() instanceof com.apps.tens.active.GoodBooksActivity); i++) {
            if (current() instanceof com.apps.tens.common.guide.HInnerGuideActivity) {
                tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
            } else {
                back(); // the popups queued before it (welfare, sign-in)
            }
        }
        assertEquals(com.apps.tens.active.GoodBooksActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("本週好書") && shows("長街茶事"));
        tapText("去看看");
        steps(10);
        // "去看看" must open the book with NOVEL_ID "3", whose detail then shows its author and
        // title.
        assertEquals("3", current().getIntent().getStringExtra("NOVEL_ID"));
        assertTrue(texts().toString(), arrives("白露") && shows("長街茶事"));
    }

    @Test
    public void commentSquarePagesAndItsReplyReminderOpensTheReplies() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://comment_square"); // the start the link makes fetches the config, with its red dots
        assertEquals(CommentsSquareActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("每封信都讓人想哭。") && shows("推薦給朋友了，一起追。"));
        assertFalse(texts().toString(), shows("茶還沒沏好就已經很好看了。"));
        tapText("Load more");
        assertTrue(texts().toString(), arrives("茶還沒沏好就已經很好看了。"));
        // Steps up to 100 times until ReddotManager holds a nonzero count for comment_square, so
        // the refresh below runs with the red-dot config already fetched.
        for (int i = 0; i < 100 && com.apps.tens.common.ReddotManager.INSTANCE.getReddotCount("comment_square") == 0; i++) steps(1);
        ((com.limxing.xlistview.view.XListView) current().findViewById(com.apps.tens.R.id.listview)).startRefresh(); // a pull
        assertTrue(texts().toString(), arrives("2条新回复"));
        tapText("2条新回复");
        assertEquals(ReplyAlertActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("同推！") && shows("月下讀者"));
        // Opening the replies must make the server record the clear time for user 10001.
        assertEquals(Long.valueOf(1765363600L), server.store().replyRemindCleared.get("10001"));
        back();
        // After back, the reminder row must be gone from the square.
        assertFalse(texts().toString(), shows("条新回复"));
        assertTrue(server.store().reddotCleared("10001", "comment_square")); // /reddot/clear

        tap(com.apps.tens.R.id.comments_item_user_avatar_image_view); // the commenter's page (10003)
        assertEquals(com.apps.tens.personalcenter.PersonActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("遊客10003") && shows("举报"));
        save("find/other-profile.png");
        // The dialog opens with its last reason already selected, so tapping that reason deselects
        // it; committing with no reason must then show a toast and keep the dialog open.
        tap(com.apps.tens.R.id.iv_report); // 举报: the dialog of reasons, the last one preselected
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View dialog = report.getWindow().getDecorView();
        assertTrue(textsIn(dialog), textsIn(dialog).contains("政治敏感|") && textsIn(dialog).contains("其他問題|"));
        tap(shownText(dialog, "其他問題")); // taken off
        tap(dialog.findViewById(com.apps.tens.R.id.report_contents_tv_commit));
        assertEquals("請選擇舉報原因", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        // The report count before the commit gives the index at which the new report will appear,
        // and until polls for it.
        int reports = server.store().reports.size();
        tap(shownText(dialog, "惡意灌水"));
        tap(dialog.findViewById(com.apps.tens.R.id.report_contents_tv_commit));
        until(() -> server.store().reports.size() > reports);
        assertEquals("舉報成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.alibaba.fastjson.JSONObject sent = server.store().reports.get(reports);
        // The report is checked field by field: the request path, the reported user and the chosen
        // reason.
        assertEquals("/comment/u_content_report", sent.getString("path"));
        assertEquals("10003", sent.getString("user_id"));
        assertEquals("惡意灌水", sent.getString("reason"));
        tap(com.apps.tens.R.id.tv_all); // their comments, each with its more button
        assertTrue(texts().toString(), arrives("每封信都讓人想哭。") && shows("更多"));
        save("find/other-comments.png");
    }

    /**
     * Packet 7001 with its matching token. The first test opens it a second time after claiming
     * it, and the balance must not move.
     */
    private static final String PACKET = "wandu://redPacket?redPacketId=7001&redPacketToken=rp-7001";

    @Test
    public void redPacketCreditsTheUserOnceAndShowsInIncomeRecords() throws Exception {
        startApp();
        signIn("10001");
        tap(com.apps.tens.R.id.selection_tab);
        tap(com.apps.tens.R.id.iv_activity_icon);
        assertEquals(ReceiveRedPointActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("松間月送你一個紅包") && shows("30") && shows("書幣") && shows("雲海劍歌"));
        // The claim adds the 30 shown in the popup, bringing the balance to 530; the repeat link
        // below must leave it at 530.
        assertEquals(530, server.store().users.get("10001").getIntValue("egold"));
        save("find/red_packet.png"); // its close mark, with its word
        assertTrue(texts().toString(), shows("關閉"));
        tap(com.apps.tens.R.id.iv_close);
        openLink(PACKET);
        assertTrue(texts().toString(), arrives("你已經領過這個紅包了"));
        assertEquals(530, server.store().users.get("10001").getIntValue("egold"));
        tap(com.apps.tens.R.id.iv_close);
        openLink("wandu://inOutCome?type=4&title=" + android.net.Uri.encode("收支記錄"));
        assertEquals(InComeActivity.class, current().getClass());
        assertTrue(arrives("《星港來信》紅包"));
        String records = textsIn(current().findViewById(com.apps.tens.R.id.lv_in_out_come_list));
        // The packet claimed earlier must be listed before the one claimed here, and one record
        // must show the +30 credit.
        assertTrue(records, records.indexOf("《雲海劍歌》紅包|") < records.indexOf("《星港來信》紅包|") && records.contains("+30"));
        assertTrue(texts().toString(), arrives("收支記錄"));
    }

    @Test
    public void redPacketRefusals() throws Exception {
        startApp();
        signIn("10002");
        openLink("wandu://redPacket?redPacketId=7001&redPacketToken=wrong");
        // Steps up to 100 times until the red-packet screen closes itself on the wrong token; if
        // it never closes, the assertFalse below fails.
        for (int i = 0; i < 100 && current() instanceof ReceiveRedPointActivity; i++) steps(1);
        assertFalse(current() instanceof ReceiveRedPointActivity);
        assertEquals("Server side error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        openLink("wandu://redPacket?redPacketId=7002&redPacketToken=rp-7002");
        assertTrue(texts().toString(), arrives("紅包已被領完"));
        // User 10002 gets nothing from the refused and the empty packets, so the balance stays at
        // 0.
        assertEquals(0, server.store().users.get("10002").getIntValue("egold"));
    }

    @Test
    public void readingPlanClaimsTheReachedStepsOnce() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://read_plan");
        assertEquals(com.apps.tens.active.ReadPlanActivity.class, current().getClass());
        assertTrue(texts().toString(), arrives("星港來信") && shows("35") && shows("30分鐘"));
        tapText("領取獎勵");
        assertTrue(texts().toString(), arrives("繼續閱讀"));
        // The claim must raise this toast and add 15 to the balance, giving 515; the button
        // turning into "繼續閱讀" shows the reached step is marked as claimed.
        assertEquals("領取成功，獲得15書幣", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(515, server.store().users.get("10001").getIntValue("egold"));
    }
}
