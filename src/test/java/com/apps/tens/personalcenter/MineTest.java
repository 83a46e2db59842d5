/*
 * Drives the app through the Mine tab using the AppHost helpers, checking both what the screens
 * show and what the test server's store holds. Each test calls startApp, and most then sign in as
 * user 10001 before tapping through. After taps that reach the server, a steps call comes before
 * the results are read.
 */
package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The Mine tab's guest prompts, bind phone, my account and its records, settings. */
public class MineTest extends AppHost {

    /**
     * Sets text on an EditText in the current activity; an id that belongs to another kind of view
     * fails the cast.
     */
    private void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    @Test
    public void guestPromptOpensTheLogin() throws Exception {
        startApp();
        // The comment page is opened through a link while no user is signed in, so publishing
        // leads to the guest prompt instead of posting.
        openLink("wandu://comment?id=1&novel_show=1");
        assertEquals(MyCommentDetailActivity.class, current().getClass());
        type(R.id.ed_dis_detail, "好書");
        tap(R.id.bt_dis_detail_pub);
        assertEquals(GuestDiaActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("登錄後可發表評論"));
        save("personalcenter/guest_dialog.png"); // its close mark, with its word
        assertTrue(texts().toString(), shows("關閉"));
        tap(R.id.button);
        assertEquals(LoginActivity.class, current().getClass());
        // The store holds no reply under parent comment 1, showing that the guest's text never
        // reached the server.
        assertEquals(0, server.store().where(server.store().replies, "parent_cid", "1").size());
    }

    @Test
    public void bindPhoneFromTheMineRow() throws Exception {
        startApp();
        signIn("10001");
        assertTrue(texts().toString(), shows("綁定手機號，賬號更安全"));
        tap(R.id.rl_mine_header_bindphone);
        assertEquals(BindTelePhoneActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("綁定後可用手機號和密碼登錄"));
        type(R.id.et_mine_bind_phone, "13900000001");
        tap(R.id.tv_mine_bind_get_verigy);
        type(R.id.et_mine_bind_pwd, "pass123");
        steps(1);
        // Once a password is typed, the clear control is expected on screen together with its
        // word.
        assertTrue(texts().toString(), shownView(current().getWindow().getDecorView(), R.id.pwd_clear) != null && shows("清除"));
        save("personalcenter/bind-phone.png");
        // A wrong code of "1" must leave the user on the bind screen.
        type(R.id.et_mine_bind_vcode, "1");
        tap(R.id.btn_mine_bind_phone);
        assertEquals(BindTelePhoneActivity.class, current().getClass());
        // The real code is read from the codes the store sent to this number.
        type(R.id.et_mine_bind_vcode, server.store().smsCodes.get("13900000001"));
        tap(R.id.btn_mine_bind_phone);
        steps(10);
        assertEquals("綁定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, current().getClass());
        assertEquals("13900000001", server.store().users.get("10001").getString("phone"));
        // After binding, the row that asks the user to bind a phone is no longer shown.
        assertNull(shownView(current().getWindow().getDecorView(), R.id.rl_mine_header_bindphone));
    }

    @Test
    public void myAccountShowsTheBalanceAndRecords() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.rl_mine_header_account);
        assertEquals(MyAccountActivity.class, current().getClass());
        assertEquals("500", ((TextView) current().findViewById(R.id.tv_account_balance)).getText().toString());
        save("personalcenter/my_account.png"); // the title bar's back button with its word
        assertTrue(texts().toString(), shows("返回"));
        tap(R.id.rl_account_charge_record);
        steps(10);
        assertTrue(texts().toString(), shows("活動贈送"));
        // "+300" sits beyond the first page of charge records, so it appears only after Load more,
        // which tests the paging by last id.
        assertFalse(texts().toString(), shows("+300"));
        tapText("Load more");
        assertTrue(texts().toString(), shows("+300"));
        // The rebuilt activity must show the charge rows again, which depends on RecordFragment
        // being rebuilt from its mode argument.
        recreate(); // a rotation makes the record page again
        assertTrue(texts().toString(), shows("活動贈送"));
        tap(R.id.tv_tab_award);
        steps(10);
        assertTrue(texts().toString(), shows("連續簽到3天"));
        tap(R.id.tv_tab_purchase);
        steps(10);
        assertTrue(texts().toString(), shows("第三章 夜雨"));
        assertTrue(texts().toString(), shows("雲海劍歌"));
        recreate();
        // After recreating, onCreate reads pos from the intent again, so the charge tab comes back
        // even though the purchase tab was open.
        assertTrue(texts().toString(), shows("活動贈送"));
    }

    @Test
    public void aRewardGivenOnABookShowsInTheRecords() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.selection_tab);
        tapText("長街茶事");
        tap(R.id.novel_detail_reward_button);
        type(R.id.reward_money_edit_text, "30");
        tap(R.id.reward_submit_button);
        back();
        back();
        tap(R.id.mine_tab);
        tap(R.id.rl_mine_header_account);
        // The balance of 500 minus the reward of 30 gives 470.
        assertEquals("470", ((TextView) current().findViewById(R.id.tv_account_balance)).getText().toString());
        tap(R.id.rl_account_purchase_record);
        steps(10);
        assertTrue(texts().toString(), shows("長街茶事"));
        // The reward is listed among the purchases as a deduction on that book.
        assertTrue(texts().toString(), shows("-30"));
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        startApp();
        signIn("10001");
        // A 4096-byte file ensures the cache has a size that changes when it is cleared.
        Files.write(new File(current().getCacheDir(), "page.cache").toPath(), new byte[4096]);
        tap(R.id.rl_mine_header_setting);
        assertEquals(SettingActivity.class, current().getClass());
        String before = ((TextView) current().findViewById(R.id.tv_setting_cache_size)).getText().toString();
        tap(R.id.rl_setting_clear_cache);
        String after = ((TextView) current().findViewById(R.id.tv_setting_cache_size)).getText().toString();
        // Only a change in the shown text is checked, not an exact value.
        assertFalse(before + " -> " + after, before.equals(after));
        assertFalse(new File(current().getCacheDir(), "page.cache").exists());
        tap(R.id.btn_setting_logout);
        assertEquals(HomeActivity.class, current().getClass());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // After logout, the user's name is gone and the balance and bond both fall back to "0".
        assertTrue(texts().toString(), !shows("青衫客"));
        assertEquals("0", ((TextView) current().findViewById(R.id.tv_mine_account_banlance)).getText().toString());
        assertEquals("0", ((TextView) current().findViewById(R.id.tv_bond)).getText().toString());
    }
}
