/*
 * Drives Home's Essence tab. The tests tap channel names and then read the visible texts of the
 * ViewPager page currently on screen. pageTexts and heightDp both pick the pager child whose left
 * edge equals the pager's scrollX, because neighbouring pages stay attached as children and would
 * otherwise mix their texts and views into the checks.
 */
package com.apps.tens.essence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;
import com.apps.tens.comic.ComicActivity;
import com.apps.tens.noveldetail.ComicDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The Essence tab's channels against the stand-in server's channels and sections. */
public class EssenceTest extends AppHost {

    /** the texts of the channel page on screen */
    private List<String> pageTexts() {
        ViewPager pager = (ViewPager) current().findViewById(R.id.essence_view_pager);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the child scrolled into view passes the getLeft == getScrollX test, so the
            // texts of off-screen pages are skipped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) collect(pager.getChildAt(i), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // This is a depth-first walk that keeps only TextViews whose isShown is true, so hidden or
        // gone labels never reach the list.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The channel page on screen's view with this id, or null; its height in dp. */
    private float heightDp(int id) {
        ViewPager pager = (ViewPager) current().findViewById(R.id.essence_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).getLeft() == pager.getScrollX() ? shownView(pager.getChildAt(i), id) : null;
            // Divides the height in pixels by the density to get dp; for example, 600 px at
            // density 1.5 gives 400 dp. When no shown view is found the method returns 0, which
            // fails both size checks below.
            if (v != null) return v.getHeight() / v.getResources().getDisplayMetrics().density;
        }
        return 0;
    }

    @Test
    public void afterARotationHomeShowsOneTabAndItsChannelsSections() throws Exception {
        startApp();
        // recreate stands in for a rotation. The check that follows counts the visible fragments,
        // so tabs restored on top of each other would give a count above 1.
        recreate();
        closeOverlays();
        int visible = 0;
        for (Fragment tab : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) visible++;
        }
        assertEquals(1, visible);
        assertTrue(pageTexts().toString(), pageTexts().contains("完結好書"));
    }

    @Test
    public void switchingChannelsShowsEachChannelsSectionsAndTheirLinks() throws Exception {
        startApp();
        assertTrue(pageTexts().toString(), pageTexts().contains("完結好書"));

        tapText("精選");
        assertTrue(pageTexts().toString(), pageTexts().contains("熱門推薦"));
        save("essence/essence.png"); // the list fills the page (it was 200dp), the banner's picture fills the banner
        // The list must be taller than 400 dp and the banner image taller than 100 dp, which shows
        // they fill their space rather than keeping a fixed small height.
        assertTrue(heightDp(R.id.essence_channel_novels_list_view) + "dp", heightDp(R.id.essence_channel_novels_list_view) > 400);
        assertTrue(heightDp(R.id.banner_item_image_view) + "dp", heightDp(R.id.banner_item_image_view) > 100);
        // The previous channel's section label must be gone from the page in view, which proves
        // the pager really moved.
        assertFalse(pageTexts().contains("完結好書"));

        tapText("漫畫");
        assertTrue(pageTexts().toString(), pageTexts().contains("人氣漫畫") && pageTexts().contains("貓咪偵探社"));

        tapText("更多漫畫");
        assertEquals(ComicActivity.class, current().getClass());
        // "更多漫畫" must carry channel_id "3" into ComicActivity, and the comic tapped after back
        // must carry NOVEL_ID "101" into the comic detail.
        assertEquals("3", current().getIntent().getStringExtra("channel_id"));
        back();

        tapText("貓咪偵探社");
        assertEquals(ComicDetailActivity.class, current().getClass());
        assertEquals("101", current().getIntent().getStringExtra("NOVEL_ID"));
    }
}
