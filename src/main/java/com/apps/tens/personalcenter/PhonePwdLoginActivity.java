/*
 * Logs in with phone and password. login checks both fields, shows a loading state and posts the
 * phone with the password's MD5 hex, then hands a successful reply to AccountManager. The screen
 * does not close on the reply itself; it waits for a UserInfoWrapper event and finishes only if
 * AccountManager then reports a signed-in user.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.FormValidator;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.personalcenter.ntafff.LoginResult;

import de.greenrobot.event.EventBus;
import okio.ByteString;
import platform.http.handler.StrictJsonHandler;

/**
 * 手机号密码登录: phone and password to /v2/user/phone_login (the password goes as the MD5 hex of its
 * bytes, as on the bind and reset screens); links to quick login by SMS code and to the forgotten
 * password screen. Closes once the login event arrives.
 */
public class PhonePwdLoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd_login);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("手机号登录");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());

        etPhone = findViewById(R.id.et_mine_login_phone);
        etPwd = findViewById(R.id.et_mine_login_pwd);
        findViewById(R.id.btn_mine_login_phone).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                login();
            }
        });
        // Quick login replaces this screen rather than stacking on it, while the forgotten
        // password screen opens on top and returns here.
        findViewById(R.id.tv_quick_login).setOnClickListener(v -> {
            NavigationUtils.startActivity(this, QuickLoginActivity.class);
            finish();
        });
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v ->
                NavigationUtils.startActivity(this, MineForgetPwdActivity.class));

        EventBus.getDefault().register(this);
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // Both fields are trimmed, so leading or trailing spaces in the password are not part of
        // what gets hashed.
        String pwd = etPwd.getText().toString().trim();
        // If either check fails, the method returns before the loading state, so no request is
        // sent.
        if (!FormValidator.isValidPhone(phone) || !FormValidator.isValidPassword(pwd)) {
            return;
        }
        showLoading2();
        // getBytes uses the platform default charset, and the hex form of the digest is what the
        // request carries in place of the password.
        AccountApi.postLoginByPhone(phone, ByteString.of(pwd.getBytes()).md5().hex(),
                new StrictJsonHandler<LoginResult.UserInfo>() {
                    @Override
                    public void onSuccess(@NonNull LoginResult.UserInfo data) {
                        // Closing is not done here; the screen finishes only through
                        // onEventMainThread once AccountManager reports the login.
                        AccountManager.getInstance().onLoginSuccess(PhonePwdLoginActivity.this, data, false, "phone");
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success and failure alike, so the loading state is
                        // always hidden.
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UserInfoWrapper event) {
        // The event alone does not prove a login took place, so the screen stays open unless
        // AccountManager reports a signed-in user.
        if (AccountManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected boolean shouldRegisterActivity() {
        return true;
    }
}
