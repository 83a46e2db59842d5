/*
 * Tests of the comic channel through AppHost: from Home's Essence tab down to its comic section,
 * into the channel, a comic's detail, its reader and the second chapter's paywall. Helpers scroll
 * the visible pager page, wait for server replies before tapping, count the reader's image rows
 * and read a user's balance from the test server's store. The paywall tests check both the page
 * count and the stored balance.
 */
package com.apps.tens.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.apps.tens.R;
import com.apps.tens.noveldetail.ComicDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The comic channel, a comic's detail and reader, and the paywall of its paid chapter. */
public class ComicTest extends AppHost {

    /** Home's Essence tab 精選, its list on screen (the pager keeps its neighbours), scrolled to its comic section. */
    private void scrollEssenceToEnd() throws Exception {
        tapText("精選");
        android.view.ViewGroup pager = (android.view.ViewGroup) shownView(current().getWindow().getDecorView(), R.id.essence_view_pager);
        // The pager keeps neighbouring pages laid out, so only the page whose left edge is at
        // screen x 0 has its list scrolled to the last item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            int[] at = new int[2];
            pager.getChildAt(i).getLocationOnScreen(at);
            ListView list = pager.getChildAt(i).findViewById(R.id.essence_channel_novels_list_view);
            if (at[0] == 0) list.setSelection(list.getCount() - 1);
        }
        // Five steps let the scroll take effect before the next lookup.
        steps(5);
    }


    /** From the start (as this user, if one is given) through the comic channel to the comic's reader. */
    private void openComic(String userid) throws Exception {
        startApp();
        if (userid != null) {
            // After signing in, the selection tab is tapped to get back to the Essence list.
            signIn(userid);
            tap(R.id.selection_tab);
        }
        scrollEssenceToEnd();
        tapSoon("漫畫頻道");
        tapSoon("貓咪偵探社");
        // The free-read button enters the reader at the comic's first chapter.
        tap(R.id.read_for_free_button);
    }

    /** A tap on a text that shows once the server's reply is in. */
    private void tapSoon(String text) throws Exception {
        // Up to 50 follow() calls until the text shows; the tap is then tried whether or not it
        // appeared.
        for (int i = 0; i < 50 && !shows(text); i++) follow();
        tapText(text);
    }

    private int pages() {
        // The image list's row count: 3 for an open chapter, 0 while the chapter is behind the
        // paywall.
        return ((ListView) current().findViewById(R.id.comic_image_list)).getAdapter().getCount();
    }

    private int egold(String userid) {
        // The balance as the test server stores it, so charges are checked on the server's side.
        return server.store().users.get(userid).getIntValue("egold");
    }

    @Test
    public void comicChannelOpensFromTheEssenceComicSection() throws Exception {
        startApp();
        scrollEssenceToEnd();
        tapSoon("漫畫頻道");
        assertEquals(ComicActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("人氣漫畫"));
        save("comic/comic.png"); // the comics' list fills the screen below the title bar, whose back button shows its word
        android.view.View list = shownView(current().getWindow().getDecorView(), R.id.essence_channel_novels_list_view);
        // 400 dp converted to pixels: the list must be taller than that, and the back button's
        // word must show.
        assertTrue(list.getHeight() > 400 * list.getResources().getDisplayMetrics().density && shows("返回"));
        tapSoon("貓咪偵探社");
        assertEquals(ComicDetailActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("三隻貓開了一家偵探社"));
        steps(5);
        assertTrue(((android.widget.ImageView) current().findViewById(R.id.iv_novel_detail_top_bg)).getDrawable() != null);
        assertEquals("免费试读", ((android.widget.TextView) current().findViewById(R.id.read_for_free_button)).getText().toString());
        tap(R.id.novel_detail_continue_reading_button);  // the header's start-reading button
        assertEquals(ComicUserActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("第1話 委託"));
    }

    @Test
    public void comicReaderShowsTheChapterPagesAndTurnsChapters() throws Exception {
        openComic(null);
        assertEquals(ComicUserActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("第1話 委託"));
        assertEquals(3, pages());
        tap(R.id.comic_next_button);
        assertTrue(texts().toString(), shows("第2話 線索"));
        tap(R.id.comic_prev_button);
        assertTrue(texts().toString(), shows("第1話 委託"));
        assertEquals(3, pages());
    }

    @Test
    public void comicPaidChapterIsBoughtOnceWithTheBalance() throws Exception {
        openComic("10001");
        tap(R.id.comic_next_button);
        // The second chapter opens with no pages until it is paid for.
        assertEquals(0, pages());
        tap(R.id.need_pay_continue_read);
        assertEquals(3, pages());
        // Paying from the balance leaves 495.
        assertEquals(495, egold("10001"));
        tap(R.id.comic_prev_button);
        tap(R.id.comic_next_button);
        // Going back and forward shows the pages again without a second charge: the balance stays
        // 495.
        assertEquals(3, pages());
        assertEquals(495, egold("10001"));
    }

    @Test
    public void comicPaywallAsksAGuestToLogInAndAShortBalanceToRecharge() throws Exception {
        openComic(null);
        tap(R.id.comic_next_button);
        assertEquals(0, pages());
        // A guest's paywall offers login, which must open LoginActivity.
        tap(R.id.need_charge_login_button);
        assertEquals(com.apps.tens.personalcenter.LoginActivity.class, current().getClass());

        // Starts over as user 10002, whose stored balance is 0.
        openComic("10002");
        tap(R.id.comic_next_button);
        assertEquals(0, pages());
        assertTrue(texts().toString(), shows("賬戶餘額：0書豆"));
        // Nothing is charged while the balance is short.
        assertEquals(0, egold("10002"));
    }
}
