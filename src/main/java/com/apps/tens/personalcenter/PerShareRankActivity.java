/*
 * Shows the share ranking for one of two tabs. select stores the tab and asks the presenter, which
 * reads the tab back through getPage, and showShareRank rebuilds the top list from the returned
 * RankPage. The user's own line arrives separately as a ShareRankInfo event on the main thread and
 * reveals its block. The title bar share button uses the share data of the last page shown.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.personalcenter.ahagat.ShareRankPresenter;
import com.apps.tens.personalcenter.bean.ShareRankInfo;
import com.apps.tens.personalcenter.ntafff.RankPage;
import com.apps.tens.personalcenter.ntafff.RankUser;
import com.apps.tens.personalcenter.viewinterface.ShareRankViewInterface;
import com.apps.tens.widget.ShareRankView;

import de.greenrobot.event.EventBus;

/**
 * 分享排行 (/storm/top through ShareRankPresenter): two tabs, "pos" 0 today and 1 this week, sent as
 * type 1 and 2 (the link's type 1 opens pos 0). Shows the top list, the user's own line from the
 * ShareRankInfo event, and shares the page.
 */
public class PerShareRankActivity extends BaseActivity implements ShareRankViewInterface {
    private final ShareRankPresenter presenter = new ShareRankPresenter();
    /**
     * 0 for today and 1 for this week; getPage reads it when the presenter builds its request.
     */
    private int pos;
    /**
     * Empty until the first reply so the title bar share listener has an object to read; each page
     * shown replaces it.
     */
    private RankPage page = new RankPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rank);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("分享排行");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());
        findViewById(R.id.common_title_bar_right_button).setOnClickListener(v ->
                ShareLauncher.getInstance().share(this, page.share.title, page.share.desc, page.share.url, page.share.pic));
        findViewById(R.id.tv_tab_today).setOnClickListener(v -> select(0));
        findViewById(R.id.tv_tab_week).setOnClickListener(v -> select(1));

        // Registered before the first select so the activity is on the bus before any reply to its
        // first request can arrive.
        EventBus.getDefault().register(this);
        presenter.setShareRankView(this);
        // Any pos other than 0 opens the week tab, so 1 and 5 both give tab 1; a missing extra
        // gives 0.
        select(getIntent().getIntExtra("pos", 0) == 0 ? 0 : 1);
    }

    private void select(int pos) {
        // Stored before the request because the presenter reads it through getPage.
        this.pos = pos;
        findViewById(R.id.tv_tab_today).setSelected(pos == 0);
        findViewById(R.id.tv_tab_week).setSelected(pos == 1);
        presenter.getShareRank();
    }

    @Override
    public int getPage() {
        // Maps tab 0 to 1 and tab 1 to 2, the type values the request sends.
        return pos + 1;
    }

    @Override
    public void showShareRank(RankPage data) {
        page = data;
        ((TextView) findViewById(R.id.tv_rank_title)).setText(data.title);
        ((TextView) findViewById(R.id.tv_rank_instruction)).setText(data.instruction);
        ViewGroup list = findViewById(R.id.ll_rank_list);
        // Switching tabs or reloading replaces the rows instead of appending to them.
        list.removeAllViews();
        for (RankUser user : data.topList) {
            ShareRankView row = new ShareRankView(this);
            row.setData(user);
            list.addView(row);
        }
    }

    public void onEventMainThread(ShareRankInfo info) {
        ((TextView) findViewById(R.id.tv_my_rank)).setText(info.rank);
        ((TextView) findViewById(R.id.tv_my_count)).setText(info.count);
        ((TextView) findViewById(R.id.tv_my_income)).setText(info.income);
        findViewById(R.id.ll_my_rank).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus holds no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
