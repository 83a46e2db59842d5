package com.apps.tens.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The reader, as a person reaches it: Home, Essence, a book, its read button. */
public class ReaderTest extends AppHost {

    /** Home, Essence, the book (by its summary), its read button; a guide over the reader is tapped away. */
    HReaderActivity openBook(String summary) throws Exception {
        tapText("精选");
        tapText(summary);
        tap(R.id.novel_detail_continue_reading_button);
        closeGuides();
        return (HReaderActivity) current();
    }

    void closeGuides() throws Exception {
        for (int i = 0; i < 5 && current() instanceof HInnerGuideActivity; i++) {
            tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
        }
        steps(5);
    }

    /** A finger's tap at this fraction of the screen. */
    void touch(float fx, float fy) throws Exception {
        Activity a = current();
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, decor.getWidth() * fx, decor.getHeight() * fy, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, decor.getWidth() * fx, decor.getHeight() * fy, 0));
        steps(10);
        closeGuides();
    }

    void key(int code) throws Exception {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        steps(10);
    }

    /** A tap on the button of this text in the dialog shown. */
    void dialogTap(String text) throws Exception {
        tap(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    ReaderPage page() {
        return ((HReaderActivity) current()).readerView.currentPage;
    }

    JSONObject user() {
        return server.store().users.get(AccountManager.getInstance().getUid());
    }

    /** Turns pages forward until the chapter of this order shows. */
    void readTo(int order) throws Exception {
        for (int i = 0; i < 20 && page().index != order; i++) {
            touch(0.9f, 0.5f);
        }
        assertEquals(order, page().index);
    }

    @Test
    public void readAChapter() throws Exception {
        startApp();
        HReaderActivity reader = openBook("少年背劍下山");
        assertEquals(1, page().index);
        assertEquals("第一章 下山", page().label);
        assertTrue(page().lines.get(0).text.contains("晨霧未散"));
        assertTrue(CacheUtil.isChapterCached("1", "1"));
        assertEquals(1, server.store().progress(user()).getIntValue("1"));
        save("reader/page.png");
    }

    @Test
    public void turnForwardAndBack() throws Exception {
        startApp();
        openBook("少年背劍下山");
        touch(0.9f, 0.5f);
        assertEquals(1, page().count);
        touch(0.1f, 0.5f);
        assertEquals(0, page().count);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(1, page().count);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, page().count);
    }

    @Test
    public void nextChapterAtTheChaptersEnd() throws Exception {
        startApp();
        openBook("少年背劍下山");
        readTo(2);
        assertEquals("第二章 渡口", page().label);
        assertEquals(0, page().count);
        assertEquals(2, server.store().progress(user()).getIntValue("1"));
        touch(0.1f, 0.5f);
        assertEquals(1, page().index);
    }

    @Test
    public void paidChapterUnlocksWithTheBalanceAndChargesOnce() throws Exception {
        startApp();
        signIn("10001");
        openBook("少年背劍下山");
        readTo(3);
        assertEquals(7, page().type);
        assertTrue(texts().toString(), shows("格：10書豆"));
        tap(R.id.need_pay_continue_read);
        assertEquals(0, page().type);
        assertEquals(490, user().getIntValue("egold"));
        assertTrue(server.store().bought("10001", "1", 3));
        touch(0.1f, 0.5f);
        touch(0.9f, 0.5f);
        assertEquals(3, page().index);
        assertEquals(0, page().type);
        assertEquals(490, user().getIntValue("egold"));
    }

    @Test
    public void paidChapterRefusedWithTooLittleBalanceOrAGuest() throws Exception {
        startApp();
        openBook("少年背劍下山");
        readTo(3);
        assertEquals(5, page().type);
        assertTrue(texts().toString(), shows("格：10"));
        back();
        dialogTap("取消");
        back();
        signIn("10002");
        openBook("少年背劍下山");
        readTo(3);
        assertEquals(6, page().type);
        assertTrue(texts().toString(), shows("額：0書豆"));
        assertEquals(0, user().getIntValue("egold"));
        assertFalse(server.store().bought("10002", "1", 3));
    }
}
