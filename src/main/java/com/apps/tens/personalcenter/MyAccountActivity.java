/*
 * Shows the signed-in user's balance and coupon count from AccountManager's cached profile and
 * links to recharge and the record pages. The cached values are drawn at once. Each resume asks
 * AccountManager to refresh the profile, and every UserProfileHolder event posted while registered
 * redraws both numbers.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.fihat.user.UserProfile;
import com.apps.tens.fihat.user.UserProfileHolder;

import de.greenrobot.event.EventBus;

/**
 * 我的账户: balance and coupons of the signed-in user, recharge, and the three record pages of
 * MyAccountFinancialRecordActivity (pos 0 charge, 1 award, 2 purchases). Refreshes the user info
 * each time it shows (as the Mine tab does) and reloads on the profile event.
 */
public class MyAccountActivity extends BaseActivity {
    private TextView balanceText;
    private TextView couponText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("我的账户");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());

        balanceText = findViewById(R.id.tv_account_balance);
        couponText = findViewById(R.id.tv_account_coupon);
        // OnNoRepeatClickListener keeps a burst of taps from opening several recharge screens.
        findViewById(R.id.tv_account_recharge).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                AccountManager.getInstance().openRecharge(MyAccountActivity.this);
            }
        });
        // The second argument becomes the pos extra, picking the record tab: 0 charge, 1 award, 2
        // purchase.
        setRecordRow(R.id.rl_account_charge_record, 0);
        setRecordRow(R.id.rl_account_award_record, 1);
        setRecordRow(R.id.rl_account_purchase_record, 2);

        // Drawn from the cached profile before registering, so numbers show without waiting for
        // the refresh.
        updateUI();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from a recharge asks for new
        // numbers.
        AccountManager.getInstance().refreshUserInfo();
    }

    /**
     * The pos value is captured per row, so each row opens its own tab.
     */
    private void setRecordRow(int id, final int pos) {
        findViewById(id).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", pos);
                NavigationUtils.startActivityWithExtras(MyAccountActivity.this, MyAccountFinancialRecordActivity.class, bundle);
            }
        });
    }

    private void updateUI() {
        UserProfile userInfo = AccountManager.getInstance().getUserInfo();
        // egold is shown as the balance and couponCount as the coupon number, both converted with
        // String.valueOf.
        balanceText.setText(String.valueOf(userInfo.egold));
        couponText.setText(String.valueOf(userInfo.couponCount));
    }

    /**
     * Runs on the main thread for every UserProfileHolder event, whatever its contents.
     */
    public void onEventMainThread(UserProfileHolder event) {
        updateUI();
    }

    @Override
    protected void onDestroy() {
        // Unregistered in onDestroy to match registering in onCreate; events stop reaching this
        // screen once it is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
