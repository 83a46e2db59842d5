/*
 * Reaches a chapter's discussion through the reader: sign in, open the book's detail, tap continue
 * reading, and pass the guides and the screens in between until the reader shows. From the talk
 * bubble at the chapter's end the test opens the talk list, publishes a talk, and checks both the
 * screen and the server's store.
 */
package com.apps.tens.novelcomments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.apps.tens.R;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.reader.HReaderActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** A chapter's discussion (ParaTalkListActivity) from the talk bubble at the chapter's end in the reader: its talks, and a new one. */
public class ParagraphTalkTest extends AppHost {

    @Test
    public void chapterTalksListAndANewTalkJoinsThem() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.selection_tab);
        tapText("長街茶事");
        await("白露");
        tap(R.id.novel_detail_continue_reading_button);
        // Up to 30 rounds: a guide is tapped away at its content's first child, and any other
        // screen is passed with follow.
        for (int i = 0; i < 30 && !(current() instanceof HReaderActivity); i++) {
            if (current() instanceof HInnerGuideActivity) {
                tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
            } else {
                follow();
            }
        }
        assertEquals(HReaderActivity.class, current().getClass());
        // Waits for the bubble's label with its count of 2 before checking the texts and taking
        // the screenshot.
        await("全部本章说(2)");
        assertTrue(texts().toString(), shows("全部本章说(2)") && shows("更多"));
        save("novelcomments/reader-talks.png");
        tap(R.id.tv_talk_snap_gotoall);
        assertEquals(ParaTalkListActivity.class, current().getClass());
        assertTrue(texts().toString(), texts().containsAll(java.util.List.of("第一章 開張", "本章讨论区（2）", "掌櫃好酷。", "擦杯子這段畫面感很強。")) && shows("表情") && shows("更多"));
        save("novelcomments/para-talks.png");

        ((EditText) current().findViewById(R.id.ed_dis_detail)).setText("茶館的燈也很好看。");
        tap(R.id.bt_dis_detail_pub);
        // Publishing must raise the count to 3 and put the new talk above the existing ones.
        assertTrue(texts().toString(), shows("本章讨论区（3）") && texts().indexOf("茶館的燈也很好看。") < texts().indexOf("掌櫃好酷。"));
        // The store's paraTalks, filtered to novel "3" and then to chapter order "1", must now
        // hold the new talk next to the two old ones.
        assertEquals(3, server.store().where(server.store().where(server.store().paraTalks, "novel_id", "3"), "order_num", "1").size());
    }
}
