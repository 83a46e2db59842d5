/*
 * Shows one novel's detail page. onCreate reads the novel id from the "NOVEL_ID" intent extra,
 * wires the views and starts loadDetail. loadDetail fetches the detail from "/Book/detail_v2" and,
 * on success, hands the NovelInfo to the adapter and to bindDetail. The bookshelf and reward
 * buttons check login first; if the user is not logged in they start LoginActivity for a result
 * and continue in onActivityResult. A reload comes from a tap on the reload layout, the two
 * EventBus events, or the static needReload flag checked in onResume. While the shared novelDetail
 * field is null, the click handlers ignore the detail actions.
 */
package com.apps.tens.noveldetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.OnNoRepeatClickListener;
import platform.http.handler.JsonObjectHandler;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.reader.annn.RefreshEvent;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.reward.ChooseRewardPriceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.EmptyBodyHandler;
import platform.http.response.TextResponse;
import platform.http.response.ExceptionResponse;

/**
 * 书籍详情页
 */
public class NovDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Request codes 1 and 3 tell onActivityResult which action to resume after a successful login:
     * adding to the bookshelf or opening the reward screen.
     */
    private final static int REQUEST_LOGIN_BOOKSHELF = 1;
    static final int REQUEST_CODE_RESERVED = 2;
    private final static int REQUEST_LOGIN_REWARD = 3;

    /**
     * Fixed to the Novel type value; it is passed to adapter.setSelectedChapter and sent as the
     * label of the share analytics events.
     */
    public final int novelType = NovelInfo.NovelType.Novel.value;
    private String novelId;

    private ListView listView;

    private LinearLayout reloadLayout;
    ImageView leftTitleButton;
    View pullTitleView;
    TextView titleTextView;
    private View backToTopView;

    Button continueReadingButton, addToBookshelfButton;

    /**
     * Static, so it is shared by every instance. Setting it true makes the next onResume reload
     * the detail once, and onResume then clears it.
     */
    public static boolean needReload = false;

    /**
     * Null before the first response and again from the start of every reload until that reload
     * succeeds.
     */
    private NovelInfo novelDetail;

    private NovelDetailAdapter adapter;
    private LinearLayout noBookLayout;
    View statusMarginView;
    Button rewardButton;
    ImageView rightTitleButton;
    TextView footContentTextView;
    View footView;


    /**
     * Reads the field novelDetail rather than its parameter, so the field must be assigned before
     * the call, as loadDetail's onSuccess and addToBookshelf's onAdded do.
     */
    private void bindDetail(NovelInfo detail) {
        // The footer is shown only when ConfigStore holds a non-empty footer text; a null or empty
        // text hides it.
        if (TextUtils.isEmpty(ConfigStore.getInstance().getFooter())) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
            footContentTextView.setText(ConfigStore.getInstance().getFooter());
        }
        // Only the value 1 counts as on the bookshelf, which disables the button so the book
        // cannot be added twice; any other value re-enables it.
        if (novelDetail.inBookshelf == 1) {
            addToBookshelfButton.setTextColor(getResources().getColor(R.color.c_cccccc));
            addToBookshelfButton.setText("已在书架");
            addToBookshelfButton.setEnabled(false);
        } else {
            addToBookshelfButton.setTextColor(getResources().getColor(R.color.c_ef3a3a));
            addToBookshelfButton.setText("加入书架");
            addToBookshelfButton.setEnabled(true);
        }

        // 没有阅读记录且本地没有该书时显示免费试读
        if (novelDetail.lastReadOrderNum == -1
                && CacheUtil.loadNovel(novelDetail.novelId) == null) {
            continueReadingButton.setText("免费试读");
        } else {
            continueReadingButton.setText("继续阅读");
        }
    }


    /**
     * Per-page counters read by computeOffset, keyed in pageStats by page index.
     */
    class PageStat {
        int addCount = 0;
        int skipCount = 0;
    }

    private int currentPage = 0;
    private SparseArray<PageStat> pageStats = new SparseArray<>(0);

    /**
     * Sums addCount over all pages before currentPage and subtracts the skipCount of currentPage.
     * Example: pages 0 and 1 added 3 and 2 and page 2 skipped 1, so with currentPage 2 the result
     * is 3 + 2 - 1 = 4. With no stats at all the result is 0.
     */
    private int computeOffset() {
        int addSum = 0;
        for (int current = 0; current < currentPage; current++) {
            PageStat stat = pageStats.get(current);
            if (stat != null) {
                addSum += stat.addCount;
            }
        }

        PageStat stat = pageStats.get(currentPage);
        // A missing entry for the current page is treated as zero counts; the fresh PageStat is
        // not stored in pageStats.
        stat = stat == null ? new PageStat() : stat;
        int skipSum = stat.skipCount;

        return addSum - skipSum;
    }


    /**
     * Clearing novelDetail first makes the click handlers ignore detail actions until the new
     * response arrives, and the list is scrolled back to the top.
     */
    private void loadDetail() {
        showLoading2();
        novelDetail = null;
        listView.setSelection(0);
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        new ConnInfoClient("/Book/detail_v2").get(params, new JsonObjectHandler<NovelInfo>() {
            @Override
            public void onSuccess(NovelInfo novelDetail) {
                NovDetailActivity.this.novelDetail = novelDetail;
                adapter.bindData(novelDetail);
                bindDetail(novelDetail);
                reloadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // Hides the loading view that showLoading2 started at the top of loadDetail.
                super.onFinish();
                hideLoading();
            }

            @Override
            protected void handleText(TextResponse response) {
                // Code 20001 shows the no-book layout; every other text code goes to the default
                // handling.
                if (response.code == 20001) {
                    noBookLayout.setVisibility(View.VISIBLE);
                } else {
                    super.handleText(response);
                }

            }

            @Override
            protected void handleException(ExceptionResponse response) {
                // A failed request reveals the reload layout; tapping it calls loadDetail again,
                // and the next success hides it.
                super.handleException(response);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * When the user is not logged in, the add is resumed from onActivityResult after a successful
     * login.
     */
    void checkLoginAndAddBookshelf() {
        if (AccountManager.getInstance().isLoggedIn()) {
            addToBookshelf();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_BOOKSHELF);
        }
    }

    private void adjustStatusBar(View statusMarginView) {
        // On API 19 and above, the spacer is made visible and sized to the status bar height; on
        // older versions it is left as the layout defines it.
        if (Build.VERSION.SDK_INT >= 19) {
            statusMarginView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = statusMarginView.getLayoutParams();
            lp.height = getStatusBarHeight();
            statusMarginView.setLayoutParams(lp);
        }
    }

    /**
     * Also runs while a reload (after a login) has cleared novelDetail: the request uses novelId,
     * and the shown detail is marked only when there is one.
     */
    private void addToBookshelf() {
        CacheUtil.addToBookshelf(novelId, new EmptyBodyHandler() {
            // Marks the shown detail as on the bookshelf, refreshes the adapter and the buttons,
            // and shows a toast.
            private void onAdded() {
                if (novelDetail != null) {
                    novelDetail.inBookshelf = 1;
                    adapter.notifyDataChanged();
                    bindDetail(novelDetail);
                }
                ToastUtil.showToast("添加成功");
            }

            @Override
            protected void handleText(TextResponse response) {
                // 20004 also means the book is on the bookshelf
                if (response.code == 20004) {
                    onAdded();
                }
            }

            @Override
            public void onSuccess() {
                onAdded();
            }
        });
    }

    /**
     * Passes the novel's name, id and author, plus from = 1, to the reward price screen; it does
     * nothing while novelDetail is null.
     */
    private void openReward() {
        if (novelDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putString("novelName", novelDetail.novelName);
            bundle.putString("novelId", novelDetail.novelId);
            bundle.putString("novelAuthor", novelDetail.authorName);
            bundle.putInt("from", 1);
            NavigationUtils.startActivityWithExtras(this, ChooseRewardPriceActivity.class, bundle);

        }
    }

    void checkLoginAndReward() {
        // A guest is sent to AccountManager.openLogin with no result callback here. A logged-in
        // user opens the reward screen directly. Anyone else logs in for REQUEST_LOGIN_REWARD, and
        // onActivityResult then re-runs this check against the new login state.
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().openLogin(this);
        } else if (AccountManager.getInstance().isLoggedIn()) {
            openReward();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_REWARD);
        }
    }

    void initTitleBar() {
        statusMarginView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        pullTitleView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        titleTextView.setText("书籍详情");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK resumes the pending action; a cancelled login drops it.
        if (requestCode == REQUEST_LOGIN_BOOKSHELF && resultCode == RESULT_OK) {
            addToBookshelf();
        } else if (requestCode == REQUEST_LOGIN_REWARD && resultCode == RESULT_OK) {
            checkLoginAndReward();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                this.finish();
                break;
            case R.id.common_title_bar_right_button:
                // Sharing needs both the detail and its share content. The share-count event is
                // logged even when neither is present.
                if (null != novelDetail && null != novelDetail.shareContent) {
                    ShareLauncher.getInstance().startShare(this, novelDetail.shareContent.title,
                            novelDetail.shareContent.desc, novelDetail.shareContent.url,
                            novelDetail.shareContent.pic, new ShareLauncher.ShareCallback() {
                                @Override
                                public void onSuccess() {
                                    MobclickAgent.onEvent(NovDetailActivity.this, "NOVEL_DETAIL_SHARE_SUCCESS", "" + novelType);
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
                MobclickAgent.onEvent(this, "NOVEL_DETAIL_SHARE_NUM", "" + novelType);
                break;
            case R.id.novel_detail_cover_image_view:
            // The cover image and the continue-reading button both open the novel's link through
            // PushRouter.
            case R.id.novel_detail_continue_reading_button:
                if (novelDetail != null) {
                    PushRouter.dispatch(this, novelDetail.link);
                    MobclickAgent.onEvent(this, "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                }
                break;
            case R.id.novel_detail_reward_button:
                if (novelDetail != null) {
                    MobclickAgent.onEvent(this, "BOOK_DETAIL_REWARD_CLICK");
                    checkLoginAndReward();
                }
                break;
            case R.id.novel_detail_add_to_bookshelf_button:
                if (novelDetail != null) {
                    checkLoginAndAddBookshelf();
                    MobclickAgent.onEvent(this, "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF");
                }
                break;
            case R.id.essence_channel_back_to_list_top_button:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected boolean shouldRegisterActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before anything else so that loadDetail and addToBookshelf have the id; it is null
        // if the extra is missing.
        novelId = getIntent().getStringExtra("NOVEL_ID");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_detail_activity);

        pullTitleView = findViewById(R.id.base_pull_title);
        leftTitleButton = (ImageView) findViewById(R.id.common_title_bar_left_button);
        leftTitleButton.setOnClickListener(this);
        rightTitleButton = (ImageView) findViewById(R.id.common_title_bar_right_button);
        rightTitleButton.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.common_title_bar_title_text_view);
        statusMarginView = findViewById(R.id.status_margin);
        adjustStatusBar(statusMarginView);
        adapter = new NovelDetailAdapter(this);
        listView = (ListView) findViewById(R.id.novel_detail_list_view);


        listView.setOnScrollListener(this);
        reloadLayout = (LinearLayout) findViewById(R.id.ll_reload);
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                loadDetail();
            }
        });
        // The footer is inflated with no parent and added before setAdapter, an order that older
        // ListView versions require.
        footView = LayoutInflater.from(this)
                .inflate(R.layout.novel_detail_activity_footview, null);
        footContentTextView = (TextView) footView.findViewById(R.id.tv_novel_foot_content);
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        adapter.setSelectedChapter(novelType);
        // Starts the first request before the bottom buttons are looked up below. bindDetail uses
        // those buttons, so the response must be delivered after onCreate finishes.
        loadDetail();
        backToTopView = findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopView.setOnClickListener(this);
        noBookLayout = (LinearLayout) findViewById(R.id.ll_book_no);
        addToBookshelfButton = (Button) findViewById(R.id.novel_detail_add_to_bookshelf_button);
        continueReadingButton = (Button) findViewById(R.id.novel_detail_continue_reading_button);
        rewardButton = (Button) findViewById(R.id.novel_detail_reward_button);
        addToBookshelfButton.setOnClickListener(this);
        continueReadingButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        // Registers the onEventMainThread handlers; the matching unregister is in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initTitleBar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshEvent posted on the default EventBus reloads the detail, for example to pick up
     * new reading progress.
     */
    public void onEventMainThread(RefreshEvent event) {
        loadDetail();
    }

    /**
     * A change of user info reloads the detail so that the per-user fields, such as inBookshelf,
     * match the account.
     */
    public void onEventMainThread(UserInfoWrapper event) {
        loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        //noinspection all
        if (needReload) {
            needReload = false;
            loadDetail();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            // The back-to-top button appears only when scrolling stops with the first visible row
            // past position 0. AnalyticsTracker.init runs each time scrolling stops.
            case SCROLL_STATE_IDLE:
                //停止滚动
                if (listView.getFirstVisiblePosition() > 0) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
                AnalyticsTracker.init();
                break;
            // Touch scrolling falls through to the fling case, so the button stays hidden during
            // any scroll.
            case SCROLL_STATE_TOUCH_SCROLL:
                //按住滚动
            case SCROLL_STATE_FLING:
                //滑动
                backToTopView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}
