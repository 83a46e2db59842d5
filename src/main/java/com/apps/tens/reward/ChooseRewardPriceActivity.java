/*
 * Rewards a book with a typed or preselected amount. onCreate fills the book's name and author
 * from the intent; reward validates the amount, posts it with the book id and the from value, and
 * disables submit until the request finishes. A successful reply is kept, a RefreshEvent is
 * posted, and the share button appears only when the reply carries a share link; tapping it shares
 * the kept reply's title, text, link and picture.
 */
package com.apps.tens.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.reader.annn.RefreshEvent;
import com.apps.tens.reward.nfana.ConsumptionInfo;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.JsonObjectHandler;

/**
 * 打赏: rewards a book with an amount of 书豆 through /reward/add. Opened from the book detail
 * (from=1), the reader (from=2) or a reward link (chooseMoney preselects the amount). After a
 * reward the detail reloads (RefreshEvent) and the reply's share content may be shared.
 */
public class ChooseRewardPriceActivity extends BaseActivity implements View.OnClickListener {

    private String novelId;
    /**
     * Sent unchanged as the request's from parameter; 0 when the intent has none.
     */
    private int from;
    private EditText moneyEdit;
    private View submitButton;
    /**
     * Set only by a successful reply; the share button does nothing while it is null.
     */
    private ConsumptionInfo consumption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_choose_price_activity);
        novelId = getIntent().getStringExtra("novelId");
        from = getIntent().getIntExtra("from", 0);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("打赏");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.reward_novel_name_text_view)).setText(getIntent().getStringExtra("novelName"));
        ((TextView) findViewById(R.id.reward_novel_author_text_view)).setText(getIntent().getStringExtra("novelAuthor"));
        moneyEdit = findViewById(R.id.reward_money_edit_text);
        // An absent or non-positive value leaves the amount field empty.
        int chooseMoney = getIntent().getIntExtra("chooseMoney", 0);
        if (chooseMoney > 0) {
            moneyEdit.setText(Integer.toString(chooseMoney));
        }
        submitButton = findViewById(R.id.reward_submit_button);
        submitButton.setOnClickListener(this);
        findViewById(R.id.reward_share_button).setOnClickListener(this);
    }

    private void reward() {
        String money = moneyEdit.getText().toString().trim();
        // Accepts only a positive whole number: "" fails, "12a" fails, "0" fails, "50" is sent as
        // typed.
        if (TextUtils.isEmpty(money) || !TextUtils.isDigitsOnly(money) || Integer.parseInt(money) <= 0) {
            ToastUtil.showToast("请选择打赏金额");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("money", money);
        params.put("from", Integer.toString(from));
        // Disabled to stop double submission; onFinish re-enables it whether the request succeeded
        // or not.
        submitButton.setEnabled(false);
        new ConnInfoClient("/reward/add").postForm(params, new JsonObjectHandler<ConsumptionInfo>() {
            @Override
            public void onSuccess(ConsumptionInfo result) {
                consumption = result;
                ToastUtil.showToast("打赏成功");
                // Subscribers to RefreshEvent reload after the reward.
                EventBus.getDefault().post(new RefreshEvent());
                // The share button shows only when the reply has a non-empty share url, and hides
                // otherwise.
                if (result != null && result.share != null && !TextUtils.isEmpty(result.share.url)) {
                    findViewById(R.id.reward_share_button).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.reward_share_button).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                submitButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_bar_left_button) {
            finish();
        } else if (id == R.id.reward_submit_button) {
            reward();
        } else if (id == R.id.reward_share_button && consumption != null) {
            ShareLauncher.getInstance().share(this, consumption.share.title, consumption.share.desc,
                    consumption.share.url, consumption.share.pic);
        }
    }
}
