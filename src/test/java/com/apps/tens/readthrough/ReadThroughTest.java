/*
 * Reaches the back cover of a book in two ways: through a finished book's catalog, or by reading
 * another book past its last chapter. Each test checks the recommendation screens and the NOVEL_ID
 * extra of the detail each one opens. openBookEnd is the shared set-up; it leaves the new-book
 * popup on top of the recommendation list.
 */
package com.apps.tens.readthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apps.tens.R;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The end of a finished book (the catalog's back cover): recommendations and the new-book popup. */
public class ReadThroughTest extends AppHost {

    /** From the start: a finished book's detail, its catalog, the back-cover entry. */
    private void openBookEnd() throws Exception {
        startApp();
        tapText("星港來信");
        tap(R.id.tv_catalog);
        // Calls follow() up to 50 times until the back-cover entry shows, then taps it.
        for (int i = 0; i < 50 && !shows("封底"); i++) follow();
        tapText("封底");
    }

    @Test
    public void endOfBookRecommendsBooksThatOpenTheirDetail() throws Exception {
        openBookEnd();
        // The popup comes first. Closing it uncovers the recommendation list beneath.
        assertEquals(ReadThroghPopActivity.class, current().getClass());
        tap(R.id.close_button);
        assertEquals(ReadThroughRecommActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("好书推荐"));
        tapText("雲海劍歌");
        assertEquals(NovDetailActivity.class, current().getClass());
        assertEquals("1", current().getIntent().getStringExtra("NOVEL_ID"));
    }

    @Test
    public void endOfBookPopupOpensTheNewBook() throws Exception {
        openBookEnd();
        assertTrue(texts().toString(), shows("北境守燈人"));
        tap(R.id.continue_reading_button);
        assertEquals(NovDetailActivity.class, current().getClass());
        assertEquals("4", current().getIntent().getStringExtra("NOVEL_ID"));
    }

    @Test
    public void readingPastTheLastChapterOpensTheRecommendations() throws Exception {
        startApp();
        signIn("10001");
        tapText("精选");
        tapText("少年背劍下山");
        tap(R.id.novel_detail_continue_reading_button);
        // Up to 30 rounds, each reacting to what is on top. A guide is tapped away, a shown pay
        // page is paid from the signed-in user's balance, and anything else gets a right-side tap
        // to turn forward.
        for (int i = 0; i < 30 && !(current() instanceof ReadThroughRecommActivity); i++) {
            android.view.View content = ((android.view.ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0);
            if (current() instanceof com.apps.tens.common.guide.HInnerGuideActivity) {
                tap(content);
            } else if (shownView(content, R.id.need_pay_continue_read) != null) {
                tap(R.id.need_pay_continue_read);
            } else {
                long t = android.os.SystemClock.uptimeMillis();
                // Coordinates come from the content view here, not from the decor view that
                // ReaderTest.touch uses.
                current().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, content.getWidth() * 0.9f, content.getHeight() / 2f, 0));
                current().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, content.getWidth() * 0.9f, content.getHeight() / 2f, 0));
                steps(10);
            }
        }
        assertEquals(ReadThroughRecommActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("未完待续"));
        tapText("北境守燈人");
        assertEquals("4", current().getIntent().getStringExtra("NOVEL_ID"));
    }
}
