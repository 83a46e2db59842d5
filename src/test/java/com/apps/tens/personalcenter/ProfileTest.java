/*
 * Drives the profile screens end to end through AppHost's helpers. Each test starts the app, signs
 * in as user 10001 and opens the profile from the Mine header. It then asserts on the activity on
 * top, on the visible texts and on the server's store. An edit is checked both in the store's user
 * record and on screen, including after going back. Passing texts() as the assertion message makes
 * a failure print everything shown.
 */
package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.apps.tens.R;
import com.apps.tens.common.widget.citypicker.CityPickerDialogActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile page from the Mine header: the profile, editing it, the user's comments and their replies. */
public class ProfileTest extends AppHost {

    /**
     * Sets the text on the current activity's view directly, with no key events. The id must name
     * an EditText there, or the cast throws.
     */
    private void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsTheUserAndComments() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header);
        assertEquals(PersonActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("青衫客"));
        assertTrue(texts().toString(), shows("長街茶事") && shows("设置"));
        save("personalcenter/profile.png");
    }

    @Test
    public void editProfileChangesNameAndCity() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header);
        tap(R.id.im_setting);
        assertEquals(PersonSettingActivity.class, current().getClass());
        type(R.id.et_user_name, "x");
        tap(R.id.common_title_bar_right_text_view);
        // The save button refuses a one-letter name with this toast before anything reaches the
        // store.
        assertEquals("昵称为2-16个字符", ShadowToast.getTextOfLatestToast());
        type(R.id.et_user_name, "白衣客");
        tap(R.id.tv_city);
        assertEquals(CityPickerDialogActivity.class, current().getClass());
        // Confirms the picker's default choice without picking one, so only a non-empty province
        // is checked later, not which one.
        tap(R.id.tv_confirm);
        assertEquals(PersonSettingActivity.class, current().getClass());
        tap(R.id.common_title_bar_right_text_view);
        steps(10);
        assertEquals(PersonActivity.class, current().getClass());
        assertEquals("白衣客", server.store().users.get("10001").getString("nickname"));
        assertTrue(!server.store().users.get("10001").getString("province").isEmpty());
        assertTrue(texts().toString(), shows("白衣客"));
        back();
        // The name still shows after going back, so the screen below the profile reflects the edit
        // as well.
        assertTrue(texts().toString(), shows("白衣客"));
    }

    @Test
    public void myCommentsAndAReply() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header);
        steps(10);
        tap(R.id.tv_all);
        assertEquals(AllCommentsActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("喜歡這種不吵不鬧的都市故事"));
        tapText("推薦給朋友了，一起追");
        assertEquals(MyCommentDetailActivity.class, current().getClass());
        steps(10);
        assertTrue(texts().toString(), shows("同推！"));
        type(R.id.ed_dis_detail, "謝謝你也喜歡");
        tap(R.id.bt_dis_detail_pub);
        steps(10);
        // Three replies under comment 13: the one just posted plus those the store already held.
        assertEquals(3, server.store().where(server.store().replies, "parent_cid", "13").size());
        assertTrue(texts().toString(), shows("謝謝你也喜歡"));
    }
}
