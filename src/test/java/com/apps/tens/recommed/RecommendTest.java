/*
 * Checks that the recommend tab leaves out books already on the shelf and opens a detail from its
 * list. Also checks that the detail's change button swaps one batch of recommended books for the
 * next.
 */
package com.apps.tens.recommed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.apps.tens.R;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The recommend tab (config show_getdeal) and the detail's "another batch". */
public class RecommendTest extends AppHost {

    @Test
    public void recommendTabListsTheMostReadBooksNotOnTheShelf() throws Exception {
        startApp();
        tapText("長街茶事");
        // Shelving this book first is what the tab's exclusion is checked against.
        tap(R.id.novel_detail_add_to_bookshelf_button);
        back();
        tap(R.id.recommend_tab);
        assertTrue(texts().toString(), shows("雲海劍歌") && shows("松間月") && !shows("長街茶事"));

        ListView list = (ListView) current().findViewById(R.id.lv_recommend);
        View first = list.getChildAt(0);
        // performItemClick runs the list's click listener. The first row opens NOVEL_ID "1".
        list.performItemClick(first, 0, 0);
        steps(10);
        assertEquals(NovDetailActivity.class, current().getClass());
        assertEquals("1", current().getIntent().getStringExtra("NOVEL_ID"));
    }

    @Test
    public void detailsAnotherBatchShowsTheNextBooks() throws Exception {
        startApp();
        tapText("長街茶事");
        ListView detail = (ListView) current().findViewById(R.id.novel_detail_list_view);
        // Scrolls to the last row so the recommendation block is laid out and its texts are
        // counted by shows.
        detail.setSelection(detail.getCount() - 1);
        steps(5);
        assertTrue(texts().toString(), shows("雲海劍歌") && shows("北境守燈人"));
        assertFalse(shows("雲上星圖"));
        tap(R.id.tv_novel_detail_rec_change);
        assertTrue(texts().toString(), shows("港灣燈火") && shows("雲上星圖"));
        // The next batch both adds titles and drops one from the first batch.
        assertFalse(shows("北境守燈人"));
    }
}
