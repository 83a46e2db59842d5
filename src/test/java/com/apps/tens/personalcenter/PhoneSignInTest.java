/*
 * Tests phone sign-in for user 10002: quick login with a texted code, password login with its
 * local and server refusals, and a password reset by code. open() always takes the same route:
 * Mine tab, guest login button, login screen, then the phone button, plus one more tap for the
 * password screen. Codes are read from the server's smsCodes under its lock. A success is shown by
 * AccountManager's uid becoming 10002 and HomeActivity being current.
 */
package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The phone sign-in screens, from the start: the Mine tab, its guest box, the login screen, its phone button. */
public class PhoneSignInTest extends AppHost {
    /**
     * Both login tests expect this phone to sign in as uid 10002.
     */
    private static final String PHONE = "13800000002";

    private void open(Class<?> screen) throws Exception {
        startApp();
        tap(R.id.mine_tab);
        tap(R.id.guest_login_button);
        assertEquals(LoginActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("返回"));
        save("personalcenter/login.png");
        tap(R.id.btn_phone_login);
        // The phone button leads to the quick login screen, and the password screen is one tap
        // further. Any other class fails the assertEquals that follows.
        if (screen == PhonePwdLoginActivity.class) tap(R.id.tv_phone_pwd_login);
        assertEquals(screen, current().getClass());
    }

    private void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    private String codeSentTo(String phone) {
        // The store is read under its monitor, as the direct store write in RechargeTest is done.
        synchronized (server.store()) {
            return server.store().smsCodes.get(phone);
        }
    }

    @Test
    public void quickLoginWithTheTextedCode() throws Exception {
        open(QuickLoginActivity.class);
        type(R.id.et_mine_login_phone, PHONE);
        steps(1);
        assertTrue(texts().toString(), shownView(current().getWindow().getDecorView(), R.id.phone_clear) != null && shows("清除"));
        save("personalcenter/quick-login.png");
        // Tapping get-code makes the server record a code for PHONE, and codeSentTo reads it
        // straight after.
        tap(R.id.tv_mine_login_get_verigy);
        type(R.id.et_mine_login_vcode, codeSentTo(PHONE));
        tap(R.id.btn_mine_login_phone);
        steps(10);
        assertEquals("10002", AccountManager.getInstance().getUid());
        assertEquals(HomeActivity.class, current().getClass());
    }

    @Test
    public void passwordLoginAndItsRefusals() throws Exception {
        open(PhonePwdLoginActivity.class);
        type(R.id.et_mine_login_phone, "12345");
        type(R.id.et_mine_login_pwd, "abc123");
        tap(R.id.btn_mine_login_phone);
        // 12345 is refused with 手機號碼不正確 before the password length is judged.
        assertEquals("手機號碼不正確", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mine_login_phone, PHONE);
        type(R.id.et_mine_login_pwd, "abc");
        tap(R.id.btn_mine_login_phone);
        assertEquals("密碼長度不正確", ShadowToast.getTextOfLatestToast());
        // wrong1 has the same length as the accepted abc123 but is rejected by the server. The
        // screen stays, the uid is not 10002, and the toast shows the server error.
        type(R.id.et_mine_login_pwd, "wrong1");
        tap(R.id.btn_mine_login_phone);
        assertEquals(PhonePwdLoginActivity.class, current().getClass());
        assertNotEquals("10002", AccountManager.getInstance().getUid());
        assertEquals("Server side error", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mine_login_pwd, "abc123");
        tap(R.id.btn_mine_login_phone);
        steps(10);
        assertEquals("10002", AccountManager.getInstance().getUid());
        assertEquals(HomeActivity.class, current().getClass());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws Exception {
        open(PhonePwdLoginActivity.class);
        tap(R.id.tv_forget_pwd);
        assertEquals(MineForgetPwdActivity.class, current().getClass());
        type(R.id.et_regist_phone, PHONE);
        tap(R.id.tv_timer);
        // 000000x is not the recorded code, so reset keeps the forget-password screen.
        type(R.id.et_regist_code, "000000x");
        type(R.id.et_regist_pwd, "newpass1");
        steps(1);
        assertTrue(texts().toString(), shownView(current().getWindow().getDecorView(), R.id.iv_mine_forget_pwd_clear) != null && shows("清除"));
        save("personalcenter/forget-password.png");
        tap(R.id.btn_regist);
        assertEquals(MineForgetPwdActivity.class, current().getClass());
        type(R.id.et_regist_code, codeSentTo(PHONE));
        tap(R.id.btn_regist);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PhonePwdLoginActivity.class, current().getClass());
        // The server keeps the MD5 hex of newpass1, computed here with okio's ByteString to
        // compare.
        assertEquals(okio.ByteString.encodeUtf8("newpass1").md5().hex(), server.store().users.get("10002").getString("password"));
    }
}
