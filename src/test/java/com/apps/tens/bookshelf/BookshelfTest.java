/*
 * Tests of the bookshelf tab driven through AppHost against the test server's store: books are
 * added from their detail pages, then opened, deleted, listed as recently read, and the sign-in
 * count is shown. Helpers find views by their shown text, climb to the row or cell that handles
 * taps, and get past first-time guides to the reader. Assertions check both the screen and the
 * server's stored shelf, progress and sign days.
 */
package com.apps.tens.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.reader.HReaderActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** The bookshelf tab: books added from their detail, opening, deleting, the books read last, the sign-in line. */
public class BookshelfTest extends AppHost {

    /** from the Essence tab: a book's detail, its add button, back */
    private void addToShelf(String name) throws Exception {
        // Needs the Essence tab showing the book's name; the back returns there for the next add.
        tapText(name);
        tap(R.id.novel_detail_add_to_bookshelf_button);
        back();
    }

    /** the shelf cell (or list row) showing this name */
    private View cell(String name) {
        // A name not on screen makes find return null and the climb below fail with a
        // NullPointerException.
        View v = find(current().getWindow().getDecorView(), name);
        // Climbs until the view is a list row (its parent a ListView) or one of the three shelf
        // cells, since those take taps and long presses, not the text view itself.
        while (!(v.getParent() instanceof ListView) && v.getId() != R.id.ll_bookshelf_item_1
                && v.getId() != R.id.ll_bookshelf_item_2 && v.getId() != R.id.ll_bookshelf_item_3) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        // Depth-first, first match wins; the text must match exactly, and isShown skips text in
        // hidden views such as other pager pages.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** the reader shown, its first-time guides tapped away and its popups backed out of */
    private android.app.Activity reader() throws Exception {
        // At most five rounds: a guide page is dismissed by a tap on its content's first child,
        // any other overlay by back; the assert fails if the reader is still not on top.
        for (int i = 0; i < 5 && !(current() instanceof HReaderActivity); i++) {
            if (current() instanceof HInnerGuideActivity) {
                tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
            } else {
                back();
            }
        }
        assertEquals(HReaderActivity.class, current().getClass());
        return current();
    }

    private JSONObject user() {
        // The server's record for the signed-in user, keyed by the account's uid; the shelf,
        // progress and sign-day lookups below take it.
        return server.store().users.get(AccountManager.getInstance().getUid());
    }

    @Test
    public void booksAddedFromTheirDetailShowOnTheShelfAndOpenTheReader() throws Exception {
        startApp();
        addToShelf("長街茶事");
        addToShelf("北境守燈人");
        tap(R.id.bookshelf_tab);
        // Both books and the sign-in line must show once the shelf tab is opened.
        assertTrue(texts().toString(), shows("長街茶事") && shows("北境守燈人") && shows("签到"));
        save("bookshelf/bookshelf.png"); // the add-book cell with its word
        assertTrue(texts().toString(), shows("+ 找書"));

        tap(cell("北境守燈人"));
        // Tapping the cell, not its text, opens the reader with the book's id as a string; this
        // book is expected to be 4.
        assertEquals("4", reader().getIntent().getStringExtra("NOVEL_ID"));
    }

    @Test
    public void deleteScreenTakesSelectedBooksOffTheShelf() throws Exception {
        startApp();
        addToShelf("長街茶事");
        addToShelf("北境守燈人");
        tap(R.id.bookshelf_tab);
        // A long press on a book's cell opens the delete screen with that book selected.
        cell("長街茶事").performLongClick();
        steps(10);
        assertEquals(BookShelfDeleteActivity.class, current().getClass());
        save("bookshelf/shelf_delete.png"); // each book's selection mark, with its word
        // The selection mark must be laid out with a width above zero and the screen must show the
        // word.
        assertTrue(shownView(current().getWindow().getDecorView(), R.id.iv_book_sel).getWidth() > 0 && texts().contains("選"));
        tap(R.id.rl_bottom_btn);
        // Confirms the dialog that the bottom button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        steps(10);
        assertEquals("删除成功。", ShadowToast.getTextOfLatestToast());
        // Book 3 is the deleted 長街茶事; the server's shelf must drop it, not only the screen.
        assertFalse(server.store().shelf(user()).contains("3"));
        assertFalse(shows("長街茶事"));

        // nothing selected: no confirmation, nothing deleted; the shelf's add-book entry, now in the
        // cell that showed 北境守燈人, selects nothing
        ShadowAlertDialog.reset();
        // The reset above lets the null check below show that no dialog opened; item 2 now holds
        // the add-book entry, whose click selects no book.
        shownView(current().getWindow().getDecorView(), R.id.ll_bookshelf_item_2).performClick();
        steps(10);
        tap(R.id.rl_bottom_btn);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(R.id.tv_finish);
        assertTrue(texts().toString(), shows("北境守燈人") && !shows("長街茶事"));
        // Book 4 is still on the server's shelf after the empty deletion.
        assertTrue(server.store().shelf(user()).contains("4"));
    }

    @Test
    public void nearlyReadListsTheBooksReadMostRecentFirst() throws Exception {
        startApp();
        addToShelf("長街茶事");
        // what the reader recorded: 長街茶事 at chapter 1, 雲海劍歌 at chapter 1, 長街茶事 again at chapter 2
        server.store().progress(user()).put("3", 1);
        server.store().progress(user()).put("1", 1);
        // Writing book 3 last makes it the latest read, so the list must rank it above 雲海劍歌
        // although it was first recorded earlier.
        server.store().progress(user()).put("3", 2);
        tap(R.id.bookshelf_tab);
        tapText("最近閱讀：長街茶事");
        assertEquals(BookNearlyReadActivity.class, current().getClass());
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.indexOf("長街茶事") < texts.indexOf("雲海劍歌"));
        // Both recorded chapters' titles must show in the list.
        assertTrue(texts.toString(), shows("第一章 下山") && shows("第二章 舊友"));

        View row = cell("長街茶事");
        ListView list = (ListView) row.getParent();
        // The list's item-click handler opens the book, so the row is clicked through the ListView
        // with its position.
        list.performItemClick(row, list.getPositionForView(row), 0);
        steps(10);
        assertEquals("3", reader().getIntent().getStringExtra("NOVEL_ID"));
        // The reader opens at chapter 2, the last progress recorded for book 3.
        assertEquals(2, current().getIntent().getIntExtra("LINE_CHAPTER_ORDER", 0));
    }

    @Test
    public void signInLineShowsTheDaysSigned() throws Exception {
        startApp();
        // Today's day is added before signing in, so the sign-in data already carries it; the line
        // is then expected to read 4 days.
        server.store().signDays("10001").add(LocalDate.now().toString());
        signIn("10001");
        tap(R.id.bookshelf_tab);
        assertTrue(texts().toString(), shows("已签到 4 天"));
    }
}
