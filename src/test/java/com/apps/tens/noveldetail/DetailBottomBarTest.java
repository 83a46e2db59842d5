/*
 * Checks that a book's detail page shows its three bottom-bar buttons, each with its label.
 * Continue reading must then lead through any guides and screens in between to the reader, opened
 * with NOVEL_ID "3".
 */
package com.apps.tens.noveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.apps.tens.R;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.reader.HReaderActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The detail's bottom bar: the buttons the page binds are the ones shown, and reading goes on from them. */
public class DetailBottomBarTest extends AppHost {

    @Test
    public void bottomBarButtonsAreTheShownOnesAndReadingOpensTheReader() throws Exception {
        startApp();
        tapText("長街茶事");
        Activity detail = await("白露");
        for (int id : new int[]{R.id.novel_detail_add_to_bookshelf_button, R.id.novel_detail_continue_reading_button,
                R.id.novel_detail_reward_button}) {
            // isShown is true only when the view and all its ancestors are visible, so a button
            // inside a hidden bar fails here.
            assertTrue(detail.findViewById(id).isShown());
        }
        assertTrue(texts().toString(), texts().containsAll(java.util.List.of("加入书架", "免费试读", "打赏")));

        Activity reader = tap(R.id.novel_detail_continue_reading_button);
        for (int i = 0; i < 30 && !(reader instanceof HReaderActivity); i++) {
            // Up to 30 rounds: a guide is tapped away, and any other screen is passed with follow
            // until the reader is on top.
            reader = reader instanceof HInnerGuideActivity ? tap(((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)) : follow();
        }
        assertEquals(HReaderActivity.class, reader.getClass());
        assertEquals("3", reader.getIntent().getStringExtra("NOVEL_ID"));
    }
}
