package com.apps.tens.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.apps.tens.R;
import com.apps.tens.noveldetail.ComicDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** The comic channel, a comic's detail and reader, and the paywall of its paid chapter. */
public class ComicTest extends AppHost {

    /** Home's Essence tab 精選, its list on screen (the pager keeps its neighbours), scrolled to its comic section. */
    private void scrollEssenceToEnd() throws Exception {
        tap(tab(current().getWindow().getDecorView(), "精選"));
        android.view.ViewGroup pager = (android.view.ViewGroup) shownView(current().getWindow().getDecorView(), R.id.essence_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            int[] at = new int[2];
            pager.getChildAt(i).getLocationOnScreen(at);
            ListView list = pager.getChildAt(i).findViewById(R.id.essence_channel_novels_list_view);
            if (at[0] == 0) list.setSelection(list.getCount() - 1);
        }
        steps(5);
    }

    private static android.view.View tab(android.view.View v, String title) {
        if (v instanceof com.apps.tens.widget.ClipPagerTitleView2 && title.equals(((com.apps.tens.widget.ClipPagerTitleView2) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = tab(((android.view.ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void comicChannelOpensFromTheEssenceComicSection() throws Exception {
        startApp();
        scrollEssenceToEnd();
        tapText("漫畫頻道");
        assertEquals(ComicActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("人氣漫畫"));
        tapText("貓咪偵探社");
        assertEquals(ComicDetailActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("三隻貓開了一家偵探社"));
    }
}
