/*
 * Builds the settings screen once in onCreate. The push row opens PushSetActivity, the cache row
 * shows CacheUtil's size and clears the cache, and the logout button appears only for a signed-in
 * user. Nothing is refreshed on resume, so the size and the button's visibility reflect the state
 * when the screen was created.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.ToastUtil;

/**
 * 设置: push settings, the cache size with a row that clears it, and logout for a signed-in user.
 */
public class SettingActivity extends BaseActivity {
    private TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("设置");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());

        findViewById(R.id.rl_setting_push).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                NavigationUtils.startActivity(SettingActivity.this, PushSetActivity.class);
            }
        });

        cacheSizeText = findViewById(R.id.tv_setting_cache_size);
        // Read once here; only the clear action reads it again.
        cacheSizeText.setText(CacheUtil.getCacheSize());
        findViewById(R.id.rl_setting_clear_cache).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                CacheUtil.clearCache();
                // Read again after clearing so the row shows what CacheUtil reports now rather
                // than the old figure.
                cacheSizeText.setText(CacheUtil.getCacheSize());
                ToastUtil.showToast("清除成功");
            }
        });

        View logout = findViewById(R.id.btn_setting_logout);
        // Hidden when no user is signed in, so the logout handler below can only be reached while
        // the button is visible.
        logout.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                AccountManager.getInstance().logout(SettingActivity.this);
                // The screen closes as soon as logout is requested.
                finish();
            }
        });
    }
}
