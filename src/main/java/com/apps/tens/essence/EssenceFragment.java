/*
 * Shows the essence screen: a channel tab bar, a pager with one page per channel, and an optional
 * activity badge driven by config. onCreateView wires a MagicIndicator navigator and a ViewPager
 * to the shared channels list. loadChannels then fetches /Essence/init, hands the result to both
 * adapters and restores the tab saved in PrefsStore. Every selection goes through selectChannel,
 * which posts a ChannelRequest on EventBus; for user-driven changes it also saves the position and
 * logs an analytics event. The badge is refreshed on creation, when the fragment is shown again,
 * on checkRefresh and on each GuestMineData event.
 */
package com.apps.tens.essence;

import com.apps.tens.common.ainannt.ConnInfoClient;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.config.GuestMineData;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.search.NovelSearchActivity;
import com.apps.tens.widget.ClipPagerTitleView2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import platform.http.handler.JsonArrayHandler;

// 精选书 频道栏
public class EssenceFragment extends BaseFragment {

    /**
     * Static and public, so all instances share it; it is read only while the view is built, so a
     * later change shows up only after the next onCreateView.
     */
    public static String keyword;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Starts empty and is replaced as a whole when a load succeeds, so an empty list means no
     * channels have arrived yet; showing the fragment again then triggers a reload.
     */
    ArrayList<EssenceChannel> channels = new ArrayList<>();
    net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    private boolean firstLoad = true;

    private RelativeLayout activityLayout;  // 活动位
    private ImageView activityIcon;     // 活动小图标
    private ImageView closeButton;      // 活动小图标关闭按钮

    /**
     * Only onSuccess is overridden here, so after a failed request channels stays as it was; while
     * it is empty, onHiddenChanged and checkRefresh request the list again.
     */
    private void loadChannels() {
        new ConnInfoClient("/Essence/init").get(null, new JsonArrayHandler<EssenceChannel>() {
            @Override
            public void onSuccess(@NonNull ArrayList<EssenceChannel> result) {

                // A response that arrives after the fragment has left its activity is discarded,
                // which leaves the views and the saved position untouched.
                if (EssenceFragment.this.getActivity() == null) {
                    return;
                }

                // Assigned before the navigator refresh, because the navigator's getCount() and getTitleView()
                // read channels.
                channels = result;
                navigatorAdapter.notifyDataSetChanged();
                // Rebuilds every page, since ChannelPagerAdapter reports POSITION_NONE for all of
                // them.
                pagerAdapter.setChannels(result);
                // Defaults to 0 when selectChannel has never saved a tracked position.
                int pos = PrefsStore.getInt("channel_pos", 0);
                // When pos differs from the current page, this fires onPageSelected, so
                // selectChannel(pos, true) runs, saves the position again and logs an analytics
                // event.
                viewPager.setCurrentItem(pos);

                // 位置为0时不会触发页面选中回调，手动选中一次
                if (pos == 0) {
                    selectChannel(0, false);
                }
            }
        });
    }

    /**
     * Tells EventBus subscribers which channel is active. With track set, it also stores pos for
     * loadChannels to restore and reports the index and title to Umeng analytics, so programmatic
     * refreshes pass false.
     */
    private void selectChannel(int pos, boolean track) {
        // With an empty or shorter list no event is posted, but the tracking below still runs.
        if (pos < channels.size()) {
            ChannelRequest channelRequest = new ChannelRequest();
            channelRequest.id = channels.get(pos).id;
            EventBus.getDefault().post(channelRequest);

        }

        if (track) {
            // Saved first, so the position is stored even if the title lookup below fails.
            PrefsStore.setInt("channel_pos", pos);
            String name = "";
            // getTitleView() builds a new title view from channels.get(pos), so it can throw. If it does,
            // the event goes out with an empty name.
            try {
                name = ((ClipPagerTitleView2) navigatorAdapter.getTitleView(getContext(), pos)).getText();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: selecting index 2 sends INDEX "2" and a NAME holding that tab's title, or
            // an empty NAME if the lookup failed.
            Map<String, String> map = new HashMap<>();
            map.put("INDEX", Integer.toString(pos));
            map.put("NAME", name);
            MobclickAgent.onEvent(getActivity(), "ESSENCE_PAGE_CHANNEL", map);
        }
    }

    /**
     * 精选任务
     * 数据源 ConfigStore.getInstance().getTaskConfig()
     */
    private void refreshActivityBanner() {
        // The badge shows only when a config exists with both a picture and a schema; otherwise it
        // becomes INVISIBLE and keeps its layout space, unlike the GONE set by the close button.
        final AppConfig.FloatAd config = ConfigStore.getInstance().getTaskConfig();
        if (config != null && !TextUtils.isEmpty(config.pic) && !TextUtils.isEmpty(config.schema)) {
            activityLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayImageSafely(activityIcon, config.pic);
            // Only a positive enableCancel makes the close button visible here.
            if (config.enableCancel > 0) {
                closeButton.setVisibility(View.VISIBLE);
            }
            // Both listeners are set again on every refresh and capture the config read just
            // above.
            closeButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    activityLayout.setVisibility(View.GONE);
                    ConfigStore.getInstance().clearTaskList();
                }
            });
            activityIcon.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.dispatch(getContext(), config.schema);
                }
            });
        } else {
            activityLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call builds a new view and registers with EventBus again; onDestroyView unregisters,
     * which keeps the two balanced.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.essence_fragment, container, false);

        if (!TextUtils.isEmpty(keyword)) {
            ((TextView)view.findViewById(R.id.keyword_text_view)).setText(keyword);
        }

        activityLayout = (RelativeLayout) view.findViewById(R.id.rl_activity);
        activityIcon = (ImageView) view.findViewById(R.id.iv_activity_icon);
        closeButton = (ImageView) view.findViewById(R.id.iv_activity_close);

        magicIndicator = (MagicIndicator) view.findViewById(R.id.tab_layout_essence_channel);
        CommonNavigator commonNavigator = new CommonNavigator(getContext()); // commonNavigator 常用导航控制器
        // Assigned inline so the field and the navigator share one adapter; its methods read
        // channels at call time, so swapping the list and calling notifyDataSetChanged refreshes
        // the tabs.
        commonNavigator.setAdapter(navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

                    @Override
                    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {

                        ClipPagerTitleView2 clipPagerTitleView = new ClipPagerTitleView2(context);
                        clipPagerTitleView.setText(channels.get(index).name);
                        int padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8);
                        clipPagerTitleView.setPadding(padding, 0, padding, 0);
                        clipPagerTitleView.setTextSize(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 17));
                        clipPagerTitleView.setClipTextSize(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 22));
                        clipPagerTitleView.setTextBold(true);

                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.c_333333));
                        clipPagerTitleView.setClipColor(getResources().getColor(R.color.c_f45432));
                        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Changing the page fires onPageSelected, so a tap on a title is tracked
                                // like a swipe.
                                viewPager.setCurrentItem(index);
                            }
                        });

                        return clipPagerTitleView;
                    }

                    @Override
                    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        // MODE_EXACTLY fixes the line at 20 dp wide, and a radius of half the 3 dp
                        // height rounds its ends fully.
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20));
                        float lineHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3);
                        indicator.setLineHeight(lineHeight);
                        indicator.setRoundRadius(lineHeight / 2);
                        indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 0));
                        indicator.setColors(getResources().getColor(R.color.c_f45432));
                        return indicator;
                    }

                    @Override
                    public int getCount() {
                        return channels == null ? 0 : channels.size();
                    }

                }
        );
        magicIndicator.setNavigator(commonNavigator);

        view.findViewById(R.id.iv_search).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NovelSearchActivity.class);
                startActivity(intent);

                Map<String, String> map = new HashMap<>();
                map.put("FROM", "ESSENCE");
                MobclickAgent.onEventValue(getActivity(), "SEARCH_PAGE", map, 1);
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.essence_view_pager);
        // Uses the child fragment manager, so the channel pages live under this fragment and go
        // away with it.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectChannel(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Started only after both adapters and the pager exist, since the callback calls into all
        // three.
        loadChannels();

        refreshActivityBanner();

        // Registered after the views are found, because GuestMineData events call
        // refreshActivityBanner, which uses those views.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; without it, a later onCreateView would try
        // to register the same subscriber again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus finds this method by its name and runs it on the main thread for each
     * posted GuestMineData while the fragment is registered.
     */
    public void onEventMainThread(GuestMineData data) {
        refreshActivityBanner();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 首次加载要请求一次
            if (channels.size() == 0) {
                loadChannels();
            }

            refreshActivityBanner();
        }
    }

    public void refreshCurrentChannel() {
        selectChannel(viewPager.getCurrentItem(), false);
    }

    /**
     * Called by HomeActivity when the tab is shown again or the activity resumes: a channel list
     * that failed to load is requested again, and the activity banner follows the config.
     */
    public void checkRefresh() {
        // No view means onCreateView has not run yet or the view is gone; loading and the badge
        // both need the views and adapters, so nothing happens then.
        if (getView() == null) {
            return;
        }
        if (channels.size() == 0) {
            loadChannels();
        }
        refreshActivityBanner();
    }
}
