/*
 * Shows the share income screen. onCreate wires the title bar, the rule link, the invite history
 * row and the two rank labels, then registers the activity as the presenter's view. Each onResume
 * asks the presenter again, and showShareInCome fills the amounts, ranks, new-invite mark and book
 * rows from the returned RewardInfo. The latest reply is kept in info so that the rule link opens
 * that reply's schema.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.personalcenter.ahagat.ShareInComePresenter;
import com.apps.tens.personalcenter.ntafff.RewardInfo;
import com.apps.tens.personalcenter.viewinterface.ShareInComeView;

/**
 * 分享收益 (/storm/info through ShareInComePresenter): total, today's and this week's income with
 * the ranks, the rule page, the invite history (marked while new invites are unseen), the
 * rankings, and the books to share with what each earned.
 */
public class PerShareIncomeActivity extends BaseActivity implements ShareInComeView {
    private final ShareInComePresenter presenter = new ShareInComePresenter();
    /**
     * Starts as an empty RewardInfo so the rule link's listener has an object to read before the
     * first reply arrives; each reply replaces it.
     */
    private RewardInfo info = new RewardInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_income);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("分享收益");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());
        findViewById(R.id.tv_share_rule).setOnClickListener(v -> PushRouter.dispatch(this, info.ruleSchema));
        findViewById(R.id.rl_share_invite).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                NavigationUtils.startActivity(PerShareIncomeActivity.this, PerShareInviteActivity.class);
            }
        });
        // Today's rank label opens the ranking on tab 0 and this week's on tab 1;
        // PerShareRankActivity maps any pos other than 0 to the week tab.
        findViewById(R.id.tv_share_today_rank).setOnClickListener(v -> openRank(0));
        findViewById(R.id.tv_share_week_rank).setOnClickListener(v -> openRank(1));

        // This only registers the view. The first request is left to onResume, which always
        // follows onCreate.
        presenter.setShareInComeView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The invite history records when it was last opened, so the new-invite mark is asked anew.
        presenter.getShareIncome();
    }

    /**
     * Passes the tab under the extra key "pos", which PerShareRankActivity reads back with 0 as
     * the default.
     */
    private void openRank(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        NavigationUtils.startActivityWithExtras(this, PerShareRankActivity.class, bundle);
    }

    @Override
    public void showShareInCome(RewardInfo bean) {
        // Kept so the rule link opens the schema from this reply rather than an earlier one.
        info = bean;
        ((TextView) findViewById(R.id.tv_share_coupon)).setText(bean.shareCoupon + bean.unit);
        ((TextView) findViewById(R.id.tv_share_today_coupon)).setText(bean.todayShareCoupon + bean.unit);
        ((TextView) findViewById(R.id.tv_share_week_coupon)).setText(bean.weekShareCoupon + bean.unit);
        ((TextView) findViewById(R.id.tv_share_today_rank)).setText(bean.todayRank);
        ((TextView) findViewById(R.id.tv_share_week_rank)).setText(bean.weekRank);
        // The mark shows for any positive count of unseen invites; zero or a negative count hides
        // it.
        findViewById(R.id.tv_share_invite_red).setVisibility(bean.newInviteLog > 0 ? View.VISIBLE : View.GONE);

        ViewGroup books = findViewById(R.id.ll_share_books);
        // Cleared first because onResume refetches every time the screen returns; without this,
        // each resume would append another copy of the book rows.
        books.removeAllViews();
        for (final RewardInfo.RewardItem item : bean.shareNovelInfo) {
            // Inflated against the container with attachToRoot false so the row gets the
            // container's layout params, then added explicitly at the end of the loop.
            View row = LayoutInflater.from(this).inflate(R.layout.item_share_income_book, books, false);
            ImageLoader.displayImage((ImageView) row.findViewById(R.id.iv_novel_cover), item.pic, R.drawable.common_image_not_loaded_30_40);
            ((TextView) row.findViewById(R.id.tv_novel_name)).setText(item.novelName);
            ((TextView) row.findViewById(R.id.tv_content)).setText(item.summary);
            ((TextView) row.findViewById(R.id.tv_income)).setText(item.income + bean.unit);
            View shareButton = row.findViewById(R.id.tv_share);
            // Books without share data hide their share button.
            shareButton.setVisibility(item.share != null ? View.VISIBLE : View.GONE);
            // The listener reads item.share only when tapped, so it uses the title, description,
            // link and picture of this reply's item.
            shareButton.setOnClickListener(v -> ShareLauncher.getInstance().share(this,
                    item.share.title, item.share.desc, item.share.url, item.share.pic));
            books.addView(row);
        }
    }
}
