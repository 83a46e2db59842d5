/*
 * Opens a book's detail from Home and checks its author, summary and word count. It then scrolls
 * the page with real touch events until the back-to-top button shows, and adds the book to the
 * shelf, which the test confirms in the server's store under the signed-in uid.
 */
package com.apps.tens.noveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The book detail page from a book in the Essence tab, and its add-to-shelf button. */
public class BookDetailTest extends AppHost {

    @Test
    public void essenceBookOpensItsDetailAndGoesOnTheShelf() throws Exception {
        startApp();
        tapText("長街茶事");
        assertEquals(NovDetailActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("白露"));
        assertTrue(texts().toString(), shows("老街盡頭的茶館"));
        // The count is shown in thousands and rounded down: 2,540 characters give "2千".
        assertTrue(texts().toString(), shows("2千字")); // 2,540 characters in its chapters
        save("noveldetail/detail.png");

        // a person drags the page up; once it rests scrolled, the back-to-top button shows with its word
        ListView list = current().findViewById(R.id.novel_detail_list_view);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts at the middle of the list's width and at 90% of its height; each of the
        // 10 moves rises by 8% of the height, so the finger ends at 10%.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 0.9f, step = list.getHeight() * 0.08f;
        long t = SystemClock.uptimeMillis();
        // All events share downTime t; the moves come 20 ms apart, and the UP at 220 ms ends the
        // gesture at the last move's point.
        current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) current().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        current().dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        steps(10);
        // A first visible position above 0 proves the list really scrolled, and the back-to-top
        // button's word must then be shown.
        assertTrue(list.getFirstVisiblePosition() + " " + texts(), list.getFirstVisiblePosition() > 0 && shows("顶部"));
        save("noveldetail/detail-back-to-top.png");

        tap(R.id.novel_detail_add_to_bookshelf_button);
        String uid = AccountManager.getInstance().getUid();
        // The book "3" must now be in the shelf the store keeps for this uid.
        assertTrue(server.store().shelves.get(uid).contains("3"));
    }
}
