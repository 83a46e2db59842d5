package com.apps.tens.noveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(texts().toString(), shows("2千字")); // 2,540 characters in its chapters
        save("issue26/detail.png");

        tap(R.id.novel_detail_add_to_bookshelf_button);
        String uid = AccountManager.getInstance().getUid();
        assertTrue(server.store().shelves.get(uid).contains("3"));
    }
}
