/*
 * Types into the search field, taps search, and reads suggestions, results and history from the
 * visible texts. Each type() call waits ten steps so the suggestions for the new keyword show.
 * History survives leaving and reopening the search screen until it is cleared.
 */
package com.apps.tens.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** Search from the Essence tab's search icon, over the stand-in server's books. */
public class SearchTest extends AppHost {

    /**
     * setText fires the field's text listeners the same way typing does.
     */
    private void type(String words) throws Exception {
        ((EditText) current().findViewById(R.id.search_activity_keyword_edit_text)).setText(words);
        steps(10);
    }

    @Test
    public void searchSuggestsPagesResultsAndKeepsHistory() throws Exception {
        startApp();
        tap(R.id.iv_search);
        assertEquals(NovelSearchActivity.class, current().getClass());
        assertFalse(shows("搜索历史"));

        type("林");
        // A one-character keyword already narrows the suggestions to matching books.
        assertTrue(texts().toString(), shows("港灣燈火") && shows("雲上星圖") && !shows("雲海劍歌"));

        type("林遠");
        tap(R.id.search_button);
        // The first page shows two of the three results. Load more fetches the third.
        assertTrue(texts().toString(), shows("共找到3部作品") && shows("星港來信") && shows("港灣燈火"));
        assertFalse(shows("雲上星圖"));
        tapText("Load more");
        assertTrue(texts().toString(), shows("雲上星圖"));

        tapText("雲上星圖");
        assertEquals(NovDetailActivity.class, current().getClass());
        assertEquals("6", current().getIntent().getStringExtra("NOVEL_ID"));

        back();
        back();
        tap(R.id.iv_search);
        assertTrue(texts().toString(), shows("搜索历史") && texts().contains("林遠"));
        TextView tag = (TextView) ((ViewGroup) current().findViewById(R.id.fl_search_history)).getChildAt(0);
        // The tag's text size in pixels must be at least 12 dp; at density 2 that is 24 px.
        assertTrue("history tag text " + tag.getTextSize() + " px", tag.getTextSize() >= 12 * tag.getResources().getDisplayMetrics().density);
        assertTrue(texts().toString(), shows("清空"));
        save("search/search-history.png");
        // The delete icon clears the history, so its heading disappears.
        tap(R.id.iv_search_history_delete);
        assertFalse(shows("搜索历史"));
    }

    @Test
    public void emptyKeywordSearchesTheHintAndNoMatchShowsNoResult() throws Exception {
        startApp();
        tap(R.id.iv_search);
        tap(R.id.search_button);
        // An empty keyword is replaced by the hint text, which is then searched.
        assertEquals("雲海劍歌", ((EditText) current().findViewById(R.id.search_activity_keyword_edit_text)).getText().toString());
        assertTrue(texts().toString(), shows("共找到1部作品") && shows("松間月"));

        // a keyword no title or author holds: the no-result line, no more pages
        tap(R.id.search_activity_clear_button);
        type("林");
        assertTrue(texts().toString(), shows("港灣燈火"));  // a new keyword's suggestions show after the clear
        type("無此書");
        tap(R.id.search_button);
        // A keyword with no match shows neither results nor a load-more row.
        assertTrue(texts().toString(), shows("没有找到相关作品") && !shows("Load more"));
    }
}
