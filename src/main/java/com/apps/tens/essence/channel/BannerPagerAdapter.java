/*
 * Drives a looping, auto-advancing banner pager: n banners are laid out as n+2 pages, where page 0
 * mirrors the last banner and page n+1 the first. When scrolling settles on either copy, the pager
 * jumps without animation to the matching real page. A handler advances one page every 3 seconds
 * and is rescheduled on each page selection, so the loop keeps itself going. Impressions are
 * reported only while a ChannelRequest event carrying this channel's id has marked the adapter
 * active. For channels other than "comic", the adapter listens for those events while the pager is
 * attached.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.essence.Banner;
import com.apps.tens.essence.ChannelRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 精选频道的 Banner ViewPager 的 Adapter，展示首尾循环 Banner，自动轮播
 */
public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    /**
     * Cache of inflated pages indexed by pager position, of length n+2; setBanners replaces it,
     * dropping the views built for old data.
     */
    private View[] bannerViews;
    private Banner[] banners;
    private String channel;
    private Handler autoScrollHandler;

    /**
     * Non-"comic" channels register on the event bus right away; the attach listener registers
     * again after a detach has unregistered.
     */
    BannerPagerAdapter(Context context, String channel, ViewPager viewPager) {
        this.context = context;
        this.channel = channel;

        this.viewPager = viewPager;
        autoScrollHandler = new AutoScrollHandler(this);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!"comic".equals(channel) && !EventBus.getDefault().isRegistered(BannerPagerAdapter.this)) {
                    EventBus.getDefault().register(BannerPagerAdapter.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops pending auto-scroll once the pager leaves the window, so no page changes
                // are queued for a detached view, and stops channel events until it is attached again.
                autoScrollHandler.removeMessages(0);
                if (EventBus.getDefault().isRegistered(BannerPagerAdapter.this)) {
                    EventBus.getDefault().unregister(BannerPagerAdapter.this);
                }
            }
        });

        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Integer math gives a 150:375 aspect; for example, a 1080-pixel screen width gives a
        // height of 1080*150/375 = 432.
        layoutParams.height = screenWidth * 150 / 375;
        viewPager.setLayoutParams(layoutParams);

        if (!"comic".equals(this.channel)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removing pending messages before posting keeps at most one tick queued, so a manual swipe
     * restarts the full 3-second delay.
     */
    private void scheduleAutoScroll() {
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Banner 数据变化，重新绘制
     * @param bn banners
     */
    public void setBanners(ArrayList<Banner> bn) {
        // Resetting the last-reported index lets the first selection after new data report again,
        // even if it lands on the same index.
        currentPosition = -1;
        if (bn == null || bn.size() <= 0) {
            autoScrollHandler.removeMessages(0);
            viewPager.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            banners =  bn.toArray(new Banner[bn.size()]);
            bannerViews = new View[banners.length + 2];
            notifyDataSetChanged();

            /* 跳过循环 Banner 的首部分，从中部分开始 */
            viewPager.setCurrentItem(1, false);

            scheduleAutoScroll();
        }
    }

    /**
     * Set and cleared only by onEventMainThread; gates impression reporting.
     */
    private boolean isActive = false;
    private int currentPosition = -1;

    /**
     * Expects banners to be set. Maps the pager position to a data index; with n=3, page 0 maps to
     * 2, page 4 to 0 and page 2 to 1. An impression is reported only when active and the index
     * differs from the last one reported. Jumping from copy page 4 to real page 1 (both index 0)
     * therefore does not report twice.
     */
    @Override
    public void onPageSelected(int position) {
        scheduleAutoScroll();
        /* 上报展示 */
        if (position == 0) {
            position = banners.length - 1; /* 首 View 对应 Banner 数据末位 */
        } else if (position == banners.length + 1) {
            position = 0;
        } else {
            position -= 1;
        }

        if (isActive && currentPosition != position) {
            currentPosition = position;
            AnalyticsTracker.reportImpression(banners[position].schema);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With n=3 the cache length is 5: settling on page 0 jumps to page 3, and settling on page
        // 4 jumps to page 1. Both are real pages showing the same banner as the copy.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(bannerViews.length - 2, false);
            } else if (viewPager.getCurrentItem() == bannerViews.length - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Each page is inflated once per data set and cached by position. Each page carries its own
     * dot row with the selected dot at its data index, so the indicator moves with the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (banners.length == 0) {
            return null;
        }

        int dataIndex;
        if (position == 0) { /* 首 Item 使用 Banner 数据末位 */
            dataIndex = banners.length - 1;
        } else if (position == banners.length + 1) { /* 尾 Item 使用 Banner 数据首位 */
            dataIndex = 0;
        } else {
            dataIndex = position - 1; /* 首 Item 多出一位 */
        }

        View view = bannerViews[position];
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.essence_fragment_list_banner_item, container, false);

            /* 绑定 Banner 图片 */
            ImageView imageView = (ImageView) view.findViewById(R.id.banner_item_image_view);
            ImageLoader.displayImage(imageView, banners[dataIndex].pic, R.drawable.common_image_not_loaded_375_150);

            /* 自定义 Dots 指示器 */
            ViewGroup indicatorLayout = (ViewGroup) view.findViewById(R.id.banner_item_dots_view_group);
            for (int i = 0; i < banners.length; i++) {
                if (i != dataIndex) {
                    indicatorLayout.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot, indicatorLayout, false));
                } else {
                    indicatorLayout.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected, indicatorLayout, false));
                }
            }

            // onClick reads this tag to find which banner to route to.
            view.setTag(banners[dataIndex]); /* Tag 的是 Banner 数据 */
            view.setOnClickListener(this);

            bannerViews[position] = view;
        }
        // Cached views are added again here; destroyItem removes them, so a view has only one
        // parent at a time.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; /* 表明对应 view 不可缓存，每次都要重新 instantiate */
    }

    @Override
    public int getCount() {
        return banners == null || banners.length == 0 ? 0 : banners.length + 2; /* 循环 Banner 首尾多出两个 view */
    }

    @Override
    public void onClick(View view) {
        // Views without a Banner tag are ignored.
        if (view.getTag() == null) {
            return;
        }

        if (!Banner.class.isInstance(view.getTag())) {
            return;
        }

        Banner banner = (Banner) view.getTag();
        PushRouter.dispatch(context, banner.schema);
    }

    /**
     * A matching event marks the adapter active after 500 ms and clears the last-reported index,
     * so the banner currently on screen is reported again. Any other event id deactivates
     * reporting.
     */
    public void onEventMainThread(ChannelRequest event) {
        if (channel != null && channel.equals(event.id)) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isActive = true;
                    currentPosition = -1;
                    if (banners != null) {
                        onPageSelected(viewPager.getCurrentItem());
                    }
                }
            }, 500);
        } else {
            isActive = false;
        }
    }

    /**
     * Holds the adapter through a weak reference, so queued messages do not keep it alive.
     */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<BannerPagerAdapter> adapterRef;

        AutoScrollHandler(BannerPagerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        /**
         * Does not reschedule itself: setCurrentItem triggers onPageSelected, which posts the next
         * tick.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                int current = adapter.viewPager.getCurrentItem();
                // With n=3, current page 3 moves animated to page 4, and the idle callback then
                // jumps to page 1. A page at the end of the cache goes to 0 without animation.
                if (current < adapter.bannerViews.length - 1) {
                    adapter.viewPager.setCurrentItem(current + 1, true);
                } else {
                    adapter.viewPager.setCurrentItem(0, false);
                }
            }
        }
    }
}
