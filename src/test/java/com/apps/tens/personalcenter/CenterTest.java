package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import com.apps.tens.R;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** Push settings, messages, feedback chat, the share pages and the common dialog. */
public class CenterTest extends AppHost {

    /**
     * Sets the text directly, with no key events, as the other test classes' type helpers do.
     */
    private void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    @Test
    public void pushSettingsChangeTheReminders() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header_setting);
        tap(R.id.rl_setting_push);
        assertEquals(PushSetActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("每日簽到提醒"));
        assertTrue(texts().toString(), shows("星港來信"));
        ((Switch) current().findViewById(R.id.sw_push_set_signup)).setChecked(true);
        steps(10);
        assertEquals(1, server.store().users.get("10001").getIntValue("sign_remind"));
        // The 开启提醒 button must turn on the reminder the store tracks for user 10001 and "1", and
        // then disappear from the screen.
        tapText("开启提醒");
        assertTrue(server.store().remindOn("10001", "1"));
        assertTrue(texts().toString(), !shows("开启提醒"));
    }

    @Test
    public void messagesFromTheSysMsgLink() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://sys_msg");
        assertEquals(SysMessageActivity.class, current().getClass());
        steps(10);
        // The first page holds the newest message but not the 已完結 one, which only Load more brings
        // in.
        assertTrue(texts().toString(), shows("週末簽到雙倍書券") && !shows("《星港來信》已完結"));
        tapText("Load more");
        assertTrue(texts().toString(), shows("你的書評被評為精華") && shows("《星港來信》已完結"));
        save("personalcenter/sys-messages.png");
        tap(R.id.tv_tab_interact);
        steps(10);
        assertTrue(texts().toString(), shows("月下讀者回覆了你：同推！"));
        // Tapping the reply text opens that comment's detail, with its emoji button shown.
        tapText("同推！");
        assertEquals(MyCommentDetailActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("表情"));
        save("personalcenter/comment-detail.png");
    }

    @Test
    public void feedbackChatKeepsWhatWasSent() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header_feedback);
        assertEquals(TalksActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("感謝回饋，下個版本會調亮") && shows("表情") && shows("图片"));
        save("personalcenter/feedback.png");
        // Publishing with an empty box adds a feedback entry (from 1 to 2), and a typed message
        // adds another (from 2 to 3).
        tap(R.id.bt_dis_detail_pub);
        assertEquals(2, server.store().feedback.size());
        type(R.id.ed_dis_detail, "書架能按更新排序嗎");
        tap(R.id.bt_dis_detail_pub);
        assertEquals(3, server.store().feedback.size());
        back();
        tap(R.id.rl_mine_header_feedback);
        steps(10);
        // Reopening the chat must show the typed message, loaded back from the server.
        assertTrue(texts().toString(), shows("書架能按更新排序嗎"));
    }

    @Test
    public void sharePagesFromTheirLinks() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://share_income");
        assertEquals(PerShareIncomeActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("120書券"));
        // The weekly rank tab opens the rank screen over the income screen.
        tap(R.id.tv_share_week_rank);
        assertEquals(PerShareRankActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("月下讀者"));
        openLink("wandu://share_invite");
        assertEquals(PerShareInviteActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("遊客10003"));
        // The link with type=1 opens the ranking view in which the user's own rank is 2.
        openLink("wandu://share_rank?type=1");
        steps(10);
        assertEquals("2", ((android.widget.TextView) current().findViewById(R.id.tv_my_rank)).getText().toString());
    }

    @Test
    public void commonDialogButtonsFollowTheirLinks() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://dialog?title=%E6%84%8F%E8%A6%8B&content=%E6%9C%89%E4%BB%80%E9%BA%BC%E6%83%B3%E8%AA%AA%E7%9A%84&yesText=%E5%8E%BB%E5%8F%8D%E9%A5%8B&noText=%E5%8F%96%E6%B6%88&yesSchema=wandu%3A%2F%2Ffeedback");
        assertEquals(MCommonDialogActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("有什麼想說的"));
        // The no button must close the dialog.
        tap(R.id.tv_no);
        assertTrue(!(current() instanceof MCommonDialogActivity));
        // A second dialog gives only content, yes text and yesSchema. Yes must open the feedback
        // chat.
        openLink("wandu://dialog?content=x&yesText=%E5%8E%BB%E5%8F%8D%E9%A5%8B&yesSchema=wandu%3A%2F%2Ffeedback");
        tap(R.id.tv_yes);
        assertEquals(TalksActivity.class, current().getClass());
    }
}
