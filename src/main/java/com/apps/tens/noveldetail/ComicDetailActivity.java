/*
 * Shows a comic's detail page as one ListView, whose adapter renders either the details tab or the
 * chapter list in a chosen order. loadNovelDetail fetches the detail from the server and then
 * merges in chapter data from CacheUtil. updateViews then pushes novelDetail, selectedTab and
 * sortOrder into the adapter and refreshes the buttons. onScroll records each first visible row's
 * height and top in itemMetricsCache so computeScrollOffset can estimate the scroll distance. That
 * distance drives the title bar styling and which of two tab toggles is visible. Bookshelf and
 * reward actions detour through login with startActivityForResult and resume in onActivityResult.
 */
package com.apps.tens.noveldetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.OnNoRepeatClickListener;
import platform.http.handler.JsonObjectHandler;
import platform.http.handler.StrictJsonHandler;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.reader.annn.RefreshEvent;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.reward.ChooseRewardPriceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.EmptyBodyHandler;
import platform.http.response.ExceptionResponse;
import platform.http.response.TextResponse;

public class ComicDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes for LoginActivity; onActivityResult uses them to pick which action to resume
     * after a successful login.
     */
    private static final int REQUEST_LOGIN_FOR_BOOKSHELF = 1;
    private static final int REQUEST_LOGIN_FOR_REWARD = 3;
    /**
     * Static, so it is shared by every instance; the first instance to resume while it is true
     * clears it and reloads, so each set causes one reload.
     */
    public static boolean needRefresh = false;
    static final int TYPE_COMIC_LIST = 2;
    private TextView addToBookshelfButton;
    private TextView readForFreeButton;

    ImageView titleBarLeftButton;
    TextView titleTextView;
    ImageView titleBarRightButton;
    View titleBarView;
    View statusMarginView;

    private ListView listView;
    private NovelInfo novelDetail;
    private String novelId;
    private ComicDetailAdapter adapter;
    private LinearLayout reloadLayout;
    private LinearLayout noBookLayout;

    /**
     * Used as the label of the share analytics events and passed to adapter.setSelectedChapter in
     * onCreate.
     */
    public final int comicTypeId = NovelInfo.NovelType.Comic.value;

    private NovelDetailTabToggle topSwitchView;
    private NovelDetailTabToggle bottomSwitchView;
    private View backToTopButton;
    /**
     * True while the pinned bottomSwitchView is shown in place of topSwitchView; onScroll flips it
     * only when crossing the threshold, so tab state is copied once per crossing.
     */
    private boolean switchVisible;
    private int selectedTab = 0; // 0-详情 1-目录
    private int sortOrder = 0; // 0-正序，1-倒序
    private int firstVisibleItem = 0;
    /**
     * Height and top of list rows keyed by adapter position, written only for rows that have been
     * first visible in onScroll.
     */
    private SparseArray<ItemMetrics> itemMetricsCache = new SparseArray<>(0);

    /**
     * Rebinds the adapter with the current detail, tab and order, then refreshes the buttons. When
     * the pinned toggle is showing, it scrolls row 1 to just below the title bar and status
     * margin, so the new tab content starts under the pinned toggle.
     */
    private void updateViews() {
        adapter.bindData(novelDetail, selectedTab, sortOrder);
        onDetailLoaded(novelDetail);
        reloadLayout.setVisibility(View.GONE);
        updateBookshelfButton();

        if (bottomSwitchView != null && bottomSwitchView.isShown()) {
            listView.smoothScrollToPositionFromTop(1, titleBarView.getMeasuredHeight() + statusMarginView.getMeasuredHeight());
        }

    }

    /**
     * Clears novelDetail first so onScroll, the click handlers and a pending chapter callback
     * ignore the old detail while the request runs; the list also jumps back to the top.
     */
    private void loadNovelDetail() {
        showLoading2();
        novelDetail = null;
        listView.setSelection(0);

        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        // On success the server detail is shown at once; the chapter list is then loaded
        // separately and replaces paragraphs before a second updateViews.
        new ConnInfoClient("/Book/detail_v2").get(params, new JsonObjectHandler<NovelInfo>() {
            @Override
            public void onSuccess(NovelInfo result) {
                novelDetail = result;
                updateViews();
                CacheUtil.loadNovelDetail(ComicDetailActivity.this, novelId, new StrictJsonHandler<NovelInfo>() {
                    @Override
                    public void onSuccess(@NonNull NovelInfo result) {

                        // Removes the last chapter only when its orderNum equals 2147418114; an
                        // empty list skips the check.
                        if(result.paragraphs.size()>0){
                            int lastIndex = result.paragraphs.size()-1;
                            ChapterPayInfo chapter = result.paragraphs.get(lastIndex);
                            if(chapter.orderNum == 2147418114){
                                result.paragraphs.remove(chapter);
                            }
                        }

                        //与章节信息进行同步
                        if (novelDetail == null) {
                            // A reload started in the meantime has reset novelDetail to null, so
                            // this chapter result is dropped instead of being attached to nothing.
                            return;
                        }
                        novelDetail.paragraphs = result.paragraphs;
                        updateViews();
                    }
                });
            }

            // Hides the indicator that showLoading2 put up at the start of this request.
            @Override
            public void onFinish() {
                super.onFinish();
                ComicDetailActivity.this.hideLoading();
            }

            @Override
            protected void handleText(TextResponse serverError) {
                // Code 20001 shows the no-book layout; any other code falls back to the base
                // handler's handling.
                if (serverError.code == 20001) {
                    noBookLayout.setVisibility(View.VISIBLE);
                } else {
                    super.handleText(serverError);
                }
            }

            // Failures show the reload layout, whose click calls loadNovelDetail again.
            @Override
            protected void handleException(ExceptionResponse responseError) {
                super.handleException(responseError);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing until the detail has loaded; passes the name, id and author with from set to 1
     * to the reward price chooser.
     */
    private void openRewardPage() {
        if (novelDetail != null) {
            Bundle b = new Bundle();
            b.putString("novelName", novelDetail.novelName);
            b.putString("novelId", novelDetail.novelId);
            b.putString("novelAuthor", novelDetail.authorName);
            b.putInt("from", 1);
            NavigationUtils.startActivityWithExtras(ComicDetailActivity.this, ChooseRewardPriceActivity.class, b);
        }
    }

    /**
     * Estimates the list's scroll distance by summing the cached heights of all rows above
     * firstVisibleItem and subtracting the first row's top, which is zero or negative. Example:
     * rows 0 and 1 cached at 300 and 120 px, and row 2 first visible with top -40, gives 300 + 120
     * + 40 = 460. Rows that were never first visible add nothing, so the result can be smaller
     * than the true offset.
     */
    private int computeScrollOffset() {
        int scrollOffset = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemMetrics metrics = itemMetricsCache.get(i);
            if (metrics != null) {
                scrollOffset += metrics.height;
            }
        }

        ItemMetrics metrics = itemMetricsCache.get(firstVisibleItem);
        // An uncached first row counts as having top 0.
        if (metrics == null) {
            metrics = new ItemMetrics();

        }
        return scrollOffset - metrics.top;
    }

    /**
     * On API 19 and up, makes the placeholder visible and as tall as the status bar, pushing the
     * title bar down by that height; older versions leave the view as laid out.
     */
    private void setStatusMarginHeight(View statusMarginView) {
        if (Build.VERSION.SDK_INT >= 19) {
            statusMarginView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusMarginView.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            statusMarginView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A value of 1 shows a grey, disabled label; any other value shows an enabled one. The read
     * button text always comes from readBtn.
     */
    private void updateBookshelfButton() {
        if (novelDetail == null) {
            return;
        }
        if (novelDetail.inBookshelf == 1) {
            addToBookshelfButton.setText("已在书架");
            addToBookshelfButton.setTextColor(getResources().getColor(R.color.c_cccccc));
            addToBookshelfButton.setEnabled(false);
        } else {
            addToBookshelfButton.setText("加入书架");
            addToBookshelfButton.setTextColor(getResources().getColor(R.color.c_333333));
            addToBookshelfButton.setEnabled(true);
        }

        readForFreeButton.setText(novelDetail.readBtn);
    }

    /**
     * Scroll offset at which the tab toggle is pinned: 224dp minus the title bar and status margin
     * heights. Example: at density 3, 672 px minus a 144 px title bar and a 72 px margin gives
     * 456.
     */
    private int computeSwitchThreshold() {
        return ScreenUtils.dp2px(this, 224.0F) - titleBarView.getMeasuredHeight() - statusMarginView.getMeasuredHeight();
    }

    /**
     * Requires novelDetail to be non-null; both callers check this before calling.
     */
    private void addToBookshelf() {
        CacheUtil.addToBookshelf(novelDetail.novelId, new EmptyBodyHandler() {
            private void onAddSuccess() {
                novelDetail.inBookshelf = 1;
                updateBookshelfButton();
                ToastUtil.showToast("添加成功");
            }

            // Only code 20004 is handled here, and it counts as success; other text codes get no
            // handling and no base call.
            @Override
            protected void handleText(TextResponse serverError) {
                // the book is already on the bookshelf
                if(serverError.code == 20004){
                    onAddSuccess();
                }
            }

            @Override
            public void onSuccess() {
                onAddSuccess();
            }
        });
    }

    /**
     * Must be set before the list scrolls past the threshold, because onScroll reads topSwitchView
     * when it swaps toggles.
     */
    public void setTopSwitchView(NovelDetailTabToggle tabView) {
        topSwitchView = tabView;
    }

    /**
     * The guest check comes first, so guests go to recharge even when isLoggedIn would also hold.
     * Anyone not logged in goes to login, and a successful login re-runs this method.
     */
    void handleRewardClick() {
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().openRecharge(ComicDetailActivity.this);
        } else if (AccountManager.getInstance().isLoggedIn()) {
            openRewardPage();
        } else {
            Intent intent = new Intent();
            intent.setClass(ComicDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_FOR_REWARD);
        }
    }

    /**
     * Ignored until the detail has loaded. When logged out, login starts and onActivityResult adds
     * the book on RESULT_OK.
     */
    void onAddToBookshelfClick() {
        if (novelDetail == null) {
            return;
        }
        if (AccountManager.getInstance().isLoggedIn()) {
            addToBookshelf();
        } else {
            Intent intent = new Intent();
            intent.setClass(ComicDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_FOR_BOOKSHELF);
        }
    }

    /**
     * Any result other than RESULT_OK does nothing. The bookshelf path checks novelDetail again,
     * since a reload may have cleared it while login was open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN_FOR_BOOKSHELF) {
            if (resultCode == RESULT_OK && novelDetail != null) {
                addToBookshelf();
            }
        } else if (requestCode == REQUEST_LOGIN_FOR_REWARD) {
            if (resultCode == RESULT_OK) {
                handleRewardClick();
            }
        }
    }

    /**
     * Receives changes from both tab toggles and from the table of contents header through its
     * holder. A checked order box maps to 0 and an unchecked one to 1, matching the holder's
     * setChecked(order == 0).
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.detail_button:
                selectedTab = 0;
                updateViews();
                break;
            case R.id.table_of_contents__button:
                selectedTab = 1;
                updateViews();
                break;
            case R.id.table_of_contents_order_check_box:
                sortOrder = (!isChecked ? 1 : 0);
                updateViews();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button:
                // The share sheet opens only once the detail and its shareContent have loaded.
                if (novelDetail != null && novelDetail.shareContent != null) {

                    ShareLauncher.getInstance().startShare(this, novelDetail.shareContent.title, novelDetail.shareContent.desc, novelDetail.shareContent.url, novelDetail.shareContent.pic, new ShareLauncher.ShareCallback() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess() {
                            MobclickAgent.onEvent(ComicDetailActivity.this, "NOVEL_DETAIL_SHARE_SUCCESS", "" + comicTypeId);
                        }
                    });
                }
                // Logged on every tap of the share button, even when no share sheet opened.
                MobclickAgent.onEvent(this, "NOVEL_DETAIL_SHARE_NUM", "" + comicTypeId);
                break;
            case R.id.essence_channel_back_to_list_top_button:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.add_to_bookshelf_button:
                onAddToBookshelfClick();
                break;
            case R.id.read_for_free_button:
                if (novelDetail != null) {
                    PushRouter.dispatch(this, novelDetail.link);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        novelId = getIntent().getStringExtra("NOVEL_ID");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comic_detail_activity);

        titleBarView = findViewById(R.id.base_pull_title);
        titleBarLeftButton = (ImageView) findViewById(R.id.common_title_bar_left_button);
        titleBarLeftButton.setOnClickListener(this);
        titleBarRightButton = (ImageView) findViewById(R.id.common_title_bar_right_button);
        titleBarRightButton.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.common_title_bar_title_text_view);

        statusMarginView = findViewById(R.id.status_margin);
        setStatusMarginHeight(statusMarginView);

        // The pinned toggle starts hidden, matching switchVisible's initial false.
        bottomSwitchView = new NovelDetailTabToggle(findViewById(R.id.comic_detail_switch), this);
        bottomSwitchView.hide();

        adapter = new ComicDetailAdapter(this);
        listView = (ListView) findViewById(R.id.novel_detail_list_view);
        listView.setOnScrollListener(this);

        reloadLayout = (LinearLayout) findViewById(R.id.ll_reload);//重新加载
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                loadNovelDetail();
            }
        });
        listView.setAdapter(adapter);
        adapter.setSelectedChapter(comicTypeId);

        // Starts before noBookLayout and the two bottom buttons are looked up, so it relies on the
        // response callbacks running after onCreate has assigned them.
        loadNovelDetail();

        backToTopButton = findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopButton.setOnClickListener(this);
        noBookLayout = (LinearLayout) findViewById(R.id.ll_book_no);//查找书籍无反应
        addToBookshelfButton = (TextView) findViewById(R.id.add_to_bookshelf_button);
        addToBookshelfButton.setOnClickListener(this);
        readForFreeButton = (TextView) findViewById(R.id.read_for_free_button);
        readForFreeButton.setOnClickListener(this);
        // Delivers RefreshEvent to onEventMainThread until onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // The title bar starts transparent; onScroll turns it white once the offset reaches 80dp.
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected boolean shouldRegisterActivity() {
        return true;
    }

    private void onDetailLoaded(NovelInfo detail) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Any RefreshEvent reloads the detail from the server, resetting the list to the top.
     */
    public void onEventMainThread(RefreshEvent event) {
        loadNovelDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadNovelDetail();
        }
    }

    /**
     * Ignored until the detail has loaded. It first records the first visible row's size so
     * computeScrollOffset includes it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (novelDetail == null) {
            return;
        }
        this.firstVisibleItem = firstVisibleItem;

        View v = view.getChildAt(0);
        if (v != null) {
            ItemMetrics metrics = itemMetricsCache.get(firstVisibleItem);
            if (metrics == null) {
                metrics = new ItemMetrics();
            }
            metrics.height = v.getHeight();
            metrics.top = v.getTop();
            itemMetricsCache.put(firstVisibleItem, metrics);

            int scrollOffset = computeScrollOffset();
            int height = ScreenUtils.dp2px(this, 80.0F);
            // At 80dp or more of scroll, the bar turns white with dark icons, a dark title and the
            // light status bar flag on API 23 and up. Below that, it is transparent with no title
            // and the flag cleared.
            if (scrollOffset >= height) {
                if (Build.VERSION.SDK_INT >= 19) {
                    statusMarginView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                titleBarView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                titleBarLeftButton.setImageResource(R.drawable.back_person_change);
                titleBarRightButton.setImageResource(R.drawable.icon_share_black_2);
                titleTextView.setTextColor(getResources().getColor(R.color.c_333333));
                titleTextView.setText("漫画详情");
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    statusMarginView.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                titleBarView.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                titleBarLeftButton.setImageResource(R.drawable.common_title_bar_back_black_3);
                titleBarRightButton.setImageResource(R.drawable.icon_share_black_3);
                titleTextView.setTextColor(getResources().getColor(R.color.c_ffffff));
                titleTextView.setText("");
            }
        }

        // Runs even when there is no child row. Crossing the threshold copies the tab state into
        // the toggle about to be visible; an offset exactly equal to the threshold changes
        // nothing.
        int topHeight = computeSwitchThreshold();
        int scrollOffset = computeScrollOffset();
        if (scrollOffset < topHeight && switchVisible) {
            switchVisible = false;
            topSwitchView.copyStateFrom(bottomSwitchView);
            bottomSwitchView.hide();
        } else if (scrollOffset > topHeight && !switchVisible) {
            switchVisible = true;
            bottomSwitchView.copyStateFrom(topSwitchView);
            bottomSwitchView.show();
        }
    }

    /**
     * Last measured size of a list row; top is relative to the list and is negative when the row
     * is partly scrolled off.
     */
    class ItemMetrics {
        int height = 0;
        int top = 0;
    }
}
