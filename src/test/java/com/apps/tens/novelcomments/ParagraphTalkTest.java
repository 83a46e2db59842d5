package com.apps.tens.novelcomments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.apps.tens.R;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/**
 * A chapter's discussion (ParaTalkListActivity), opened by the app's paragraph_talk link (the
 * reader's talk bubble opens the same screen with the same extras): its talks, and a new one.
 */
public class ParagraphTalkTest extends AppHost {

    @Test
    public void chapterTalksListAndANewTalkJoinsThem() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://paragraph_talk?novel_id=3&order_num=1&charpter_name=" + java.net.URLEncoder.encode("第一章 開張", "UTF-8"));
        assertEquals(ParaTalkListActivity.class, current().getClass());
        assertTrue(texts().toString(), texts().containsAll(java.util.List.of("第一章 開張", "本章讨论区（2）", "掌櫃好酷。", "擦杯子這段畫面感很強。")));

        ((EditText) current().findViewById(R.id.ed_dis_detail)).setText("茶館的燈也很好看。");
        tap(R.id.bt_dis_detail_pub);
        assertTrue(texts().toString(), shows("本章讨论区（3）") && texts().indexOf("茶館的燈也很好看。") < texts().indexOf("掌櫃好酷。"));
        assertEquals(3, server.store().where(server.store().where(server.store().paraTalks, "novel_id", "3"), "order_num", "1").size());
    }
}
