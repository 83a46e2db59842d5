/*
 * Downloads chapters from the reader's menu. openDownload signs in, opens a book in the reader and
 * taps the middle of the screen to bring up the menu and its download dialog. The first test pays,
 * checks the balance and the cache, then stops the server and pages to chapter 3, whose content
 * must come from the cache. It reads the reader's private page state through reflection. The
 * second test uses a user with a zero balance, who is sent to recharge with nothing paid or
 * cached.
 */
package com.apps.tens.noveldownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.reader.HReaderActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** Chapter download from the reader's menu: paid from the balance, kept in the app's cache. */
public class DownloadTest extends AppHost {

    /** A finger's tap at the middle of the screen (the reader opens its menu there). */
    private void tapMiddle() throws Exception {
        View decor = current().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the centre 60 ms apart form a tap, which the reader answers by
        // opening its menu; guides that appear with it are then closed.
        current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, decor.getWidth() / 2f, decor.getHeight() / 2f, 0));
        current().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, decor.getWidth() / 2f, decor.getHeight() / 2f, 0));
        steps(10);
        closeGuides();
    }

    /** The first-time guides over the reader, tapped away. */
    private void closeGuides() throws Exception {
        // Taps away at most 5 guides, one per round, each at its content's first child.
        for (int i = 0; i < 5 && current() instanceof com.apps.tens.common.guide.HInnerGuideActivity; i++) {
            tap(((android.view.ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    /** A finger's tap at the right edge: the next page. */
    private void nextPage() throws Exception {
        View decor = current().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The tap at 90% of the width lands on the right edge, which turns the page.
        current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, decor.getWidth() * 0.9f, decor.getHeight() / 2f, 0));
        current().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, decor.getWidth() * 0.9f, decor.getHeight() / 2f, 0));
        steps(10);
    }

    /** A field of the reader's page shown (what it draws: its chapter, its lines). */
    private Object page(String name) throws Exception {
        // readerView's currentPage field holds the page being drawn, and the requested field is
        // read from that page object.
        Object page = field(((HReaderActivity) current()).readerView, "currentPage");
        return field(page, name);
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        // getDeclaredField only searches the object's own class, not its superclasses, and
        // setAccessible lets the private field be read.
        f.setAccessible(true);
        return f.get(o);
    }

    /** From the start, signed in: a book's reader, its menu, the download dialog. */
    private void openDownload(String userid) throws Exception {
        startApp();
        signIn(userid);
        tapText("精选");
        tapText("少年背劍下山");
        tap(R.id.novel_detail_continue_reading_button);
        steps(20);
        closeGuides();
        assertEquals(HReaderActivity.class, current().getClass());
        tapMiddle();
        tap(R.id.menu_view_group_download_menu_item);
        steps(20);
    }

    @Test
    public void downloadPaysThePaidChaptersOnceAndKeepsThem() throws Exception {
        openDownload("10001");
        assertEquals(NovDownLoadDialogActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("10書豆"));
        tap(R.id.tv_confirm);
        steps(20);
        // The confirm charges the 10 書豆 shown in the dialog, leaving user 10001 with 490, and
        // stores chapter 3 of book "1" in the cache.
        assertEquals(490, server.store().users.get("10001").getIntValue("egold"));
        assertTrue(CacheUtil.isChapterCached("1", "3"));

        // With the server stopped, chapter 3 can only be loaded from the cache. The loop turns up
        // to 20 pages until the page's index is 3.
        server.stop();
        for (int i = 0; i < 20 && !Integer.valueOf(3).equals(page("index")); i++) nextPage();
        assertEquals(3, page("index"));
        // The page's type must be 0 and its first line must hold the chapter's opening text, so
        // the cached chapter is the one drawn.
        assertEquals(0, page("type"));
        assertTrue(((com.apps.tens.reader.PageLine) ((java.util.List<?>) page("lines")).get(0)).text.contains("夜雨敲窗"));
    }

    @Test
    public void downloadWithTooLittleBalanceAsksToRecharge() throws Exception {
        openDownload("10002");
        assertTrue(texts().toString(), shows("充值"));
        // With a zero balance, confirming must open RechargeActivity, leave the balance at 0 and
        // cache nothing.
        tap(R.id.tv_confirm);
        assertEquals(com.apps.tens.common.RechargeActivity.class, current().getClass());
        assertEquals(0, server.store().users.get("10002").getIntValue("egold"));
        assertTrue(!CacheUtil.isChapterCached("1", "3"));
    }
}
