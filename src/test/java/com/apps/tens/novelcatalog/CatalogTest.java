/*
 * Covers the chapter catalog opened from a book's detail page. The first test reaches it through
 * the catalog row, jumps to a chapter range through the title bar's right button, and opens a
 * chapter in the reader. The second test marks a chapter as bought in the server's store and
 * reopens the catalog, which must then show the chapter's bought label instead of its price.
 */
package com.apps.tens.novelcatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.reader.HReaderActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The catalog from the book detail's catalog row: its chapters, the range jump and a chapter opened. */
public class CatalogTest extends AppHost {

    @Test
    public void catalogListsChaptersJumpsToARangeAndOpensTheReaderThere() throws Exception {
        startApp();
        tapText("長街茶事");
        await("白露");
        tap(R.id.tv_catalog);
        await("第一章 開張");
        assertEquals(HNovelCatalogActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("第一章 開張") && shows("第二章 舊友"));

        tap(R.id.common_title_bar_right_button);
        // The right title-bar button lists the chapter ranges; the last range is shorter and ends
        // at the last chapter.
        assertTrue(texts().toString(), shows("1～100章") && shows("101～120章"));
        tapText("101～120章");
        // After the jump the second text on screen must be chapter 101, which shows the list
        // scrolled to the start of the range.
        assertTrue(texts().toString(), texts().get(1).contains("第101章"));

        Activity reader = tapText("第101章");
        // Up to 30 rounds until the reader is reached: a guide is tapped away at its content's
        // first child, and any other screen is passed with follow.
        for (int i = 0; i < 30 && !(reader instanceof HReaderActivity); i++) {
            reader = reader instanceof HInnerGuideActivity ? tap(((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)) : follow();
        }
        assertEquals(HReaderActivity.class, reader.getClass());
        assertEquals("3", reader.getIntent().getStringExtra("NOVEL_ID"));
        // CHAPTER_ORDER falls back to 0 when missing, so 101 proves the tapped chapter's order was
        // passed to the reader.
        assertEquals(101, reader.getIntent().getIntExtra("CHAPTER_ORDER", 0));
    }

    @Test
    public void catalogMarksFreePricedAndBoughtChapters() throws Exception {
        startApp();
        tapText("精选");
        tapText("少年背劍下山");
        tap(await("松間月").findViewById(R.id.tv_catalog));
        await("第三章 夜雨");
        assertTrue(texts().toString(), shows("免费") && shows("10书豆") && !shows("已购买"));
        save("novelcatalog/catalog.png");
        back();
        // Records chapter 3 of book "1" as bought for the signed-in uid directly in the store;
        // reopening the catalog must then replace the price with the bought label.
        server.store().buy(AccountManager.getInstance().getUid(), "1", 3);
        tap(R.id.tv_catalog);
        await("已购买");
        assertTrue(texts().toString(), shows("已购买") && !shows("10书豆"));
    }
}
