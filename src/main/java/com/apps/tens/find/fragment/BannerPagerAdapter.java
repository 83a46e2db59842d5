/*
 * Shows a row of banner images in a ViewPager that pages forward on its own and opens a banner's
 * schema through PushRouter when tapped. setBanners copies the list into an array, resets the
 * per-page view cache, sizes the pager from the first banner's image proportions and starts the
 * timer. Each timer tick is a Handler message, posted by restartAutoScroll, that moves to the next
 * page or jumps back to page 0. The pending tick is dropped when the pager leaves the window.
 */
package com.apps.tens.find.fragment;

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
import com.apps.tens.find.fihat.FindItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    /**
     * Always replaced together with itemViews in setBanners, so both arrays have the same length.
     */
    private FindItem.BannerItem[] banners; // 保存实体数据
    /**
     * Views stay cached here after destroyItem removes them from the container, so each page is
     * inflated once per setBanners call.
     */
    private View[] itemViews; // 保存已经构建好的视图
    private Handler autoScrollHandler;

    BannerPagerAdapter(Context context, ViewPager vp) {
        this.context = context;
        this.viewPager = vp;
        autoScrollHandler = new AutoScrollHandler(this);
        vp.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only cancels the pending tick; attaching again does not restart scrolling.
                autoScrollHandler.removeMessages(0);
            }
        });
    }

    /**
     * Removing first keeps at most one tick pending, so the next advance is always 3000 ms after
     * the latest call.
     */
    private void restartAutoScroll() {
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged drop every page; setBanners has already emptied the cache, so
        // each page is rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = itemViews[position];
        if (v == null) {
            // 首次显示该 View 时创建
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.essence_fragment_list_banner_item, container, false);
            ImageLoader.displayImage((ImageView) v.findViewById(R.id.banner_item_image_view), banners[position].pic.url, R.drawable.common_image_not_loaded_375_150);
            // 添加不同的底部小圆点指示器
            ViewGroup dots = v.findViewById(R.id.banner_item_dots_view_group);
            // Each page carries its own full dot row with the selected dot at its own index, e.g.
            // 3 banners at position 1 give dot, selected, dot.
            for (int i = 0; i < banners.length; i++) {
                if (i != position) {
                    dots.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot, dots, false));
                } else {
                    dots.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected, dots, false));
                }
            }
            // 注册对应的点击事件
            v.setTag(banners[position]);
            v.setOnClickListener(this);
            itemViews[position] = v;
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in itemViews and is added again by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        // 页面切换时重置自动滚动
        restartAutoScroll();
    }

    public void setBanners(ArrayList<FindItem.BannerItem> list) {
        // A null list leaves the current banners, views and timer unchanged.
        if (list == null) {
            return;
        }
        this.banners = list.toArray(new FindItem.BannerItem[list.size()]);
        this.itemViews = new View[list.size()];
        this.notifyDataSetChanged();
        if (list.size() > 0) { // 开启自动滚动
            restartAutoScroll();
        }

        // Height is screen width times the first image's height/width ratio, e.g. 1080 × 0.4 gives
        // 432; with no banners the ratio is 0 and the height becomes 0.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = (int) (ScreenUtils.getScreenWidth(context) * getItemHeightRatio());
        viewPager.setLayoutParams(lp);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.length : 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        if (!FindItem.BannerItem.class.isInstance(v.getTag())) {
            return;
        }
        FindItem.BannerItem banner = (FindItem.BannerItem) v.getTag();
        PushRouter.dispatch(context, banner.schema);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public float getItemHeightRatio() {
        // Only the first banner's proportions are used, and 0 is returned when the division
        // throws.
        if (banners.length > 0) {
            FindItem.ImageSize pic = banners[0].pic;
            try {
                return pic.height / pic.width;
            } catch (Exception e) {
            }
        }
        return 0F;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds the adapter through a weak reference so a queued message does not keep it alive; if it
     * has been collected, the tick does nothing.
     */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<BannerPagerAdapter> adapterRef;

        AutoScrollHandler(BannerPagerAdapter adapter) {
            super();
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Schedules no next tick itself; scrolling continues only when restartAutoScroll is
            // called again, as from onPageSelected.
            super.handleMessage(msg);
            BannerPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                int index = adapter.viewPager.getCurrentItem();
                // Example with 3 banners: 0 → 1 → 2 with animation, then 2 → 0 without animation.
                if (index < adapter.banners.length - 1) {
                    adapter.viewPager.setCurrentItem(index + 1, true);
                } else {
                    adapter.viewPager.setCurrentItem(0, false); // 回到第一页，不带动画
                }
            }
        }
    }
}
