/*
 * Hosts the app's home screen: five tab fragments share one container and are switched by
 * checkable buttons, with the checked button driving onCheckedChanged, which calls switchTab.
 * switchTab hides every created fragment, then creates or re-shows the chosen one, and keeps the
 * fragments array and currentTab in step. onCreate restores fragments by tag, wires the buttons,
 * checks the start tab from ConfigStore, then may run the guide queue and registers for sticky
 * EventBus events. The onEventMainThread handlers then update tabs, red dots and guides, or route
 * URLs, until onDestroy unregisters.
 */
package com.apps.tens;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.apps.tens.bookshelf.BookShelfFragment;
import com.apps.tens.common.ActivityStack;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.GuestMineData;
import com.apps.tens.common.config.ReddotEvent;
import com.apps.tens.common.guide.GuideHelper;
import com.apps.tens.common.guide.taia.AuthorGuideRule;
import com.apps.tens.common.guide.taia.AutoCheckGuideRule;
import com.apps.tens.common.guide.taia.FeatureGuideRule;
import com.apps.tens.common.guide.taia.GoodBooksGuideRule;
import com.apps.tens.common.guide.taia.HomeGuideRule;
import com.apps.tens.common.guide.taia.ReadScheduleGuideRule;
import com.apps.tens.common.guide.taia.UpdatePerGiftGuideRule;
import com.apps.tens.common.guide.taia.UserGuideRule;
import com.apps.tens.common.gaannag.PayManager;
import com.apps.tens.common.gaannag.PayResult;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.ReddotManager;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.essence.EssenceFragment;
import com.apps.tens.find.fragment.FindFragment;
import com.apps.tens.personalcenter.MyFragment;
import com.apps.tens.recommed.RecomFragment;
import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.IntHolder;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.facebook.applinks.AppLinkData;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class HomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Each TAB_ value is an index into both tabClasses and fragments, so these numbers must match
     * that array order; FindFragment sits at 3 and BookShelfFragment at 0, which switchTab relies
     * on.
     */
    public static final int TAB_BOOKSHELF = 0;
    public static final int TAB_ESSENCE = 1;
    public static final int TAB_RECOMMEND = 2;
    public static final int TAB_DISCOVERY = 3;
    public static final int TAB_MINE = 4;

    public static final String KEY_HANDLE_POPUP = "PARAM_KEY_HANDLE_POPUP";

    /**
     * Static, so it is shared by every HomeActivity instance: onCreate clears it after running the
     * full guide, a UserInfoWrapper event sets it again, and a GuestMineData event only shows the
     * guide while it is true.
     */
    public static boolean guideEnabled = true;

    /**
     * Stays 0 until switchTab first runs; onResume range-checks it before using it as an index.
     */
    private int currentTab;
    private ImageView mineRedDot, discoveryRedDot;
    /**
     * Each class name doubles as the fragment manager tag, used when adding in switchTab and when
     * looking fragments up again in onCreate; newInstance needs a public no-argument constructor.
     */
    private Class[] tabClasses = new Class[]{
            BookShelfFragment.class,
            EssenceFragment.class,
            RecomFragment.class,
            FindFragment.class,
            MyFragment.class,
    };
    /**
     * Filled lazily: a slot stays null until its tab is first shown or a fragment is found by tag
     * after recreation.
     */
    private Fragment[] fragments = new Fragment[tabClasses.length];
    /**
     * Starts at 0, so the first back press always finds a gap of far more than 3000 ms and only
     * shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Skips the essence analytics event the first time the selection tab is checked, whether that
     * check came from onCreate's start tab or from the user.
     */
    private boolean firstSelection = true;

    //是否允许全屏
    public static final Boolean FULL_SCREEN_ENABLED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only read when FULL_SCREEN_ENABLED; otherwise it stays 0 and the padding step below is
        // skipped.
        int statusBarHeight = 0;
        if (FULL_SCREEN_ENABLED) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        setupWindowFlags();
        setWindowBackgroundTransparent();
        setContentView(R.layout.home_activity);
        if (FULL_SCREEN_ENABLED) {
            //设置状态栏占位
            findViewById(R.id.main_content_view).setPadding(0, statusBarHeight, 0, 0);
        }

        // After recreation the fragment manager has already re-added the old fragments; refilling
        // the array by tag lets switchTab show them instead of adding duplicates.
        if (savedInstanceState != null) {
            for (int i = 0; i < tabClasses.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(tabClasses[i].getName());
            }
        }

        setSwipeBackEnabled(false);
        mineRedDot = (ImageView) findViewById(R.id.iv_mine_tab_reddot);
        discoveryRedDot = (ImageView) findViewById(R.id.iv_find_tab_reddot);

        final CompoundButton bookshelfTab = (CompoundButton) findViewById(R.id.bookshelf_tab);
        final CompoundButton selectionTab = (CompoundButton) findViewById(R.id.selection_tab);
        final CompoundButton recommendTab = (CompoundButton) findViewById(R.id.recommend_tab);
        final CompoundButton discoveryTab = (CompoundButton) findViewById(R.id.discovery_tab);
        final CompoundButton mineTab = (CompoundButton) findViewById(R.id.mine_tab);
        // Listeners are attached before any setChecked call below, so checking the start tab runs
        // switchTab and the first fragment appears.
        bookshelfTab.setOnCheckedChangeListener(this);
        selectionTab.setOnCheckedChangeListener(this);
        recommendTab.setOnCheckedChangeListener(this);
        discoveryTab.setOnCheckedChangeListener(this);
        mineTab.setOnCheckedChangeListener(this);

        // Recommend tab visibility is set before the start tab is chosen, since the "recommend"
        // case falls back to the selection tab under the same hasCoupon test.
        updateRecommendTab();
        hideFindTab();

        String tab = ConfigStore.getInstance().getIndexPage();
        switch (tab) {
            case "bookshelf":
                bookshelfTab.setChecked(true);
                break;
            case "selection":
                selectionTab.setChecked(true);
                break;
            case "recommend":
                if (ConfigStore.getInstance().hasCoupon()) {
                    recommendTab.setChecked(true);
                } else {
                    selectionTab.setChecked(true);
                }
                break;
            case "discovery":
                discoveryTab.setChecked(true);
                break;
            case "mine":
                mineTab.setChecked(true);
                break;
            default:
                selectionTab.setChecked(true);
                break;
        }
        // These only ever make a dot visible; hiding happens in onCheckedChanged when its tab is
        // opened.
        updateMineRedDot();
        updateDiscoveryRedDot();

        showRecommendPopup();

        // When the config has changed, the full guide queue runs once and guideEnabled is cleared
        // so a later GuestMineData event does not queue it again; otherwise only the home guide
        // rule is queued.
        if (ConfigStore.getInstance().isConfigUpdated()) {
            showGuide();
            guideEnabled = false;
        } else {
            GuideHelper.startQueue(this, new HomeGuideRule());
        }

        // Registered sticky after the tabs are set up, so sticky events already posted, such as a
        // PushEvent, are delivered now and their handlers can use the views.
        EventBus.getDefault().registerSticky(this);

        PrefsStore.setBoolean("is_first_login", false);
        PrefsStore.setInt("version_code", AppInfo.getVersionCode());

        fetchDeferredDeepLink();
    }

    /**
     * The button and its companion view are always shown or hidden together.
     */
    private void updateRecommendTab() {
        if (ConfigStore.getInstance().hasCoupon()) {
            findViewById(R.id.recommend_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.v_recommend_tab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recommend_tab).setVisibility(View.GONE);
            findViewById(R.id.v_recommend_tab).setVisibility(View.GONE);
        }
    }

    private void hideFindTab() {
        findViewById(R.id.v_find_tab_ll).setVisibility(View.GONE);
        findViewById(R.id.discovery_tab).setVisibility(View.GONE);
    }

    /**
     * The flag is written only after a non-empty URL is dispatched, so an empty promo text leaves
     * it false and the check repeats on the next onCreate.
     */
    private void showRecommendPopup() {
        boolean showed = PrefsStore.getBoolean("is_show_tuijian", false);
        if (!showed) {
            String url = ConfigStore.getInstance().getPromoText();
            if (!TextUtils.isEmpty(url)) {
                PushRouter.dispatch(this, url);
                //这个标志记录了只会弹出一次
                PrefsStore.setBoolean("is_show_tuijian", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Works by checking the button, so the switch itself happens in onCheckedChanged; a button
     * that is already checked does not notify its listener, and TAB_RECOMMEND or any other value
     * matches no case and changes nothing.
     */
    public void checkTab(int tab) {
        switch (tab) {
            case TAB_BOOKSHELF:
                ((CompoundButton) findViewById(R.id.bookshelf_tab)).setChecked(true);
                break;
            case TAB_ESSENCE:
                ((CompoundButton) findViewById(R.id.selection_tab)).setChecked(true);
                break;
            case TAB_DISCOVERY:
                ((CompoundButton) findViewById(R.id.discovery_tab)).setChecked(true);
                break;
            case TAB_MINE:
                ((CompoundButton) findViewById(R.id.mine_tab)).setChecked(true);
                break;
        }
    }

    private void releaseResources() {
    }

    /**
     * Hides rather than removes, so each fragment keeps its views and state for the next show.
     */
    private void detachAllFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
    }

    public void onEventMainThread(UserInfoWrapper event) {
        guideEnabled = true;
        AccountManager.getInstance().refreshUserInfo();
    }

    /**
     * The holder's value is treated as a TAB_ index and passed to checkTab.
     */
    public void onEventMainThread(IntHolder event) {
        checkTab(event.value);
    }

    public void onEventMainThread(GuestMineData event) {
        updateRecommendTab();
        if (guideEnabled) {
            showGuide();
        }
    }

    /**
     * Each tab's dot is re-checked only when the event's key set names that tab.
     */
    public void onEventMainThread(ReddotEvent event) {
        if (event.keys.contains(ReddotManager.OutsideReddotType.getMINE_TAB_REDDOT())) {
            updateMineRedDot();
        }
        if (event.keys.contains(ReddotManager.OutsideReddotType.getDISCOVERY_TAB_REDDOT())) {
            updateDiscoveryRedDot();
        }
    }

    /**
     * The URL is routed 200 ms after delivery, and the sticky event is removed only after that, so
     * it remains sticky during the delay.
     */
    public void onEventMainThread(final PushEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushRouter.dispatch(HomeActivity.this, event.getUrl());
                EventBus.getDefault().removeStickyEvent(event);
            }
        }, 200);
    }

    /**
     * Rules are passed to the queue in this order, with the home rule last.
     */
    private void showGuide() {
        GuideHelper.startQueue(this,
                new UpdatePerGiftGuideRule(),
                new AutoCheckGuideRule(),
                new UserGuideRule(),
                new FeatureGuideRule(),
                new GoodBooksGuideRule(),
                new AuthorGuideRule(),
                new ReadScheduleGuideRule(),
                new HomeGuideRule());
    }

    private void updateMineRedDot() {
        if (ReddotManager.INSTANCE.isReddot(ReddotManager.OutsideReddotType.getMINE_TAB_REDDOT())) {
            mineRedDot.setVisibility(View.VISIBLE);
        }
    }

    private void updateDiscoveryRedDot() {
        if (ReddotManager.INSTANCE.isReddot(ReddotManager.OutsideReddotType.getDISCOVERY_TAB_REDDOT())) {
            discoveryRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    private void setupWindowFlags() {
    }

    /**
     * Called only from onCheckedChanged; all hide, add and show steps go into one transaction
     * committed before the per-fragment callbacks below.
     */
    private void switchTab(int which) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        detachAllFragments(transaction);
        // True only when the fragment already existed and is re-shown; a newly added fragment gets
        // none of the setTabVisible, checkRefresh or setDividerVisible calls below.
        boolean shown = false;
        if (fragments[which] == null) {
            // If reflection fails, the slot stays null and the transaction commits with every
            // fragment hidden.
            try {
                fragments[which] = (Fragment) tabClasses[which].newInstance();
                transaction.add(R.id.main_content_view, fragments[which], tabClasses[which].getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            shown = true;
            transaction.show(fragments[which]);
        }
        transaction.commit();

        // Leaving the bookshelf tab tells the bookshelf at index 0 it is hidden; returning to it
        // tells it it is visible again.
        if (!(fragments[which] instanceof BookShelfFragment)) {
            if (fragments[0] != null && fragments[0] instanceof BookShelfFragment) {
                ((BookShelfFragment) fragments[0]).setTabVisible(false);
            }
        } else if (shown) {
            ((BookShelfFragment) fragments[which]).setTabVisible(true);
        }
        if (fragments[which] instanceof EssenceFragment && shown) {
            ((EssenceFragment) fragments[which]).checkRefresh();
        }
        // Same pattern for the divider of the FindFragment at index 3.
        if (!(fragments[which] instanceof FindFragment)) {
            if (fragments[3] != null && fragments[3] instanceof FindFragment) {
                ((FindFragment) fragments[3]).setDividerVisible(false);
            }
        } else {
            if (shown) {
                ((FindFragment) fragments[which]).setDividerVisible(true);
            }
        }

        // The mine tab gets a drawable background on the root view; every other tab gets a flat
        // colour.
        if (fragments[which] instanceof MyFragment) {
            findViewById(R.id.root_view).setBackgroundResource(R.drawable.bar_mine_top);
        } else {
            findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.c_f8f8f8));
        }

        // Recorded last so onResume refreshes the essence tab only when it is the one showing.
        currentTab = which;

        AnalyticsTracker.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, with two empty strings as arguments.
        PayManager.getInstance().queryAndReport("", "");

        int which = currentTab;
        if (which >= 0 && which < fragments.length) {
            if (fragments[which] != null && fragments[which] instanceof EssenceFragment) {
                ((EssenceFragment) fragments[which]).checkRefresh();
            }
        }
    }

    /**
     * With FULL_SCREEN_ENABLED the bookshelf may consume the press first; otherwise two presses
     * within 3000 ms exit. Example: a press at 10000 ms stores the time and toasts; one at 12500
     * ms (gap 2500) exits; one at 14000 ms instead (gap 4000) toasts again.
     */
    @Override
    public void onBackPressed() {
        if (FULL_SCREEN_ENABLED) {
            if (fragments[0] != null && fragments[0] instanceof BookShelfFragment) {
                if (((BookShelfFragment) fragments[0]).handleBackPressed()) return;
            }
        }
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 3000) {
            ActivityStack.exitApp(this);
        } else {
            lastBackPressTime = now;
            ToastUtil.showToast("再按一次退出程序");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button drives a switch; uncheck callbacks return at once.
        if (!isChecked) { //不处理取消checked事件
            return;
        }
        switch (buttonView.getId()) {
            case R.id.bookshelf_tab:
                switchTab(TAB_BOOKSHELF);
                //行为统计
                MobclickAgent.onEvent(this, "HOME_PAGE_BOOKSHELF");
                break;
            case R.id.selection_tab:
                switchTab(TAB_ESSENCE);
                if (firstSelection) {
                    firstSelection = false;
                } else {
                    //打点
                    MobclickAgent.onEvent(this, "HOME_PAGE_ESSENCE");
                }
                break;
            case R.id.recommend_tab:
                switchTab(TAB_RECOMMEND);
                //行为统计
                MobclickAgent.onEvent(this, "HOME_PAGE_RECOMMEND");
                break;
            case R.id.discovery_tab:
                switchTab(TAB_DISCOVERY);
                // Opening the tab dismisses its dot through ReddotManager and hides the view, but
                // only if the dot was showing.
                if (discoveryRedDot.getVisibility() == View.VISIBLE) {
                    ReddotManager.INSTANCE.dismissReddotByTime(ReddotManager.OutsideReddotType.getDISCOVERY_TAB_REDDOT());
                    discoveryRedDot.setVisibility(View.GONE);
                }
                //行为统计
                MobclickAgent.onEvent(this, "HOME_PAGE_DISCOVERY");
                break;
            case R.id.mine_tab:
                switchTab(TAB_MINE);
                if (mineRedDot.getVisibility() == View.VISIBLE) {
                    ReddotManager.INSTANCE.dismissReddotByTime(ReddotManager.OutsideReddotType.getMINE_TAB_REDDOT());
                    mineRedDot.setVisibility(View.GONE);
                }
                //行为统计
                MobclickAgent.onEvent(this, "HOME_PAGE_MINE");
                break;
        }
    }

    public void onEventMainThread(final PayResult event) {
        // Requires both a successful payment and a logged-in account; the main icon's URL is then
        // routed after 1000 ms.
        if (event.status == PayResult.ResultStatus.SUCCESS && AccountManager.getInstance().isLoggedIn()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushRouter.dispatch(HomeActivity.this, ConfigStore.getInstance().getMainIcon().url);
                }
            }, 1000);
        }
    }

    /**
     * Asks the app-links library for a deferred link once per onCreate; a null result or a missing
     * target URI ends the callback with nothing done.
     */
    private void fetchDeferredDeepLink() {
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData == null) {
                            return;
                        }
                        Uri targetUri = appLinkData.getTargetUri();
                        if (targetUri == null) {
                            return;
                        }

                        try {
                            // The target URI is decoded and re-parsed; src_channel is read from
                            // that parsed form and is null when the query lacks it.
                            String encodeUrl = Uri.decode(targetUri.toString());
                            Uri kkuri = Uri.parse(encodeUrl);
                            //保存渠道信息
                            String src = kkuri.getQueryParameter("src_channel");
                            AccountManager.getInstance().updateSrcChannel(src);
                            //打开深度连接
                            String kkreuri = kkuri.toString();
                            // The decoded URL is routed the same way push URLs are, then logged;
                            // any exception in these steps is caught and printed so the callback
                            // does not throw.
                            PushRouter.dispatch(HomeActivity.this, kkreuri);
                            MobclickAgent.onEvent(HomeActivity.this, "received_deeplink_fb", encodeUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
