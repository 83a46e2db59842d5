/*
 * Shows a find-list item's entries as a horizontal row of icon-and-title tabs built on a
 * MagicIndicator. The constructor attaches a CommonNavigator to the indicator, and updateUI gives
 * it an adapter that builds one ItemView per entry in data.list. Each ItemView restores its red
 * dot from the entry id. A click reports an event, routes to the entry's schema and dismisses the
 * red dot.
 */
package com.apps.tens.find.fragment;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.widget.ReddotView;
import com.apps.tens.find.fihat.FindItem;
import com.apps.tens.find.presenter.FindReddotPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class FindItemMultiIconHolder {

    /**
     * Single shared instance, reached from Java the same way a Kotlin companion object would be.
     */
    public static final Companion Companion = new Companion();

    /**
     * Item whose list entries become the tabs; the adapter and the click handlers read this field
     * when they run, not when the adapter is created.
     */
    private FindItem data;

    private MagicIndicator convertView;

    private CommonNavigator commonNavigator;

    /**
     * Only stores the item, so the shown tabs stay as they are until updateUI runs. Clicks on
     * those existing tabs will already look up entries in the new list.
     */
    public void setData(FindItem data) {
        this.data = data;
    }

    public void setData(FindItem item, boolean isShowing) {
        this.data = item;
        this.updateUI(isShowing);
    }

    public FindItem getData() {
        return this.data;
    }

    public MagicIndicator getConvertView() {
        return this.convertView;
    }

    /**
     * Installs a fresh adapter on each call, so the titles are rebuilt from the current data; data
     * and data.list must be non-null.
     */
    public final void updateUI(boolean shouldCountImpression) {
        // With four or fewer entries the navigator runs in adjust mode, so for example 3 entries
        // share the full width; with 5 the row scrolls instead.
        commonNavigator.setAdjustMode(data.list.size() <= 4);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return data.list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ItemView view = new ItemView(context);
                // Gives each title at least 80dp, which keeps a scrolling row of many entries from
                // shrinking its tabs.
                view.setMinimumWidth(ScreenUtils.dp2px(context, 80.0F));
                view.setData(data.list.get(index));
                // Red dot state is looked up by entry id each time a title is built, so a rebuild
                // shows the current state.
                FindReddotPresenter.Companion
                        .refreshRedDot(view.getReddot$app_baseRelease(), data.list.get(index).id);
                // On click, the entry's title is sent as an event attribute, the schema is
                // dispatched to the router, and then the red dot for that id is dismissed.
                view.setOnClickListener(v -> {
                    HashMap<String, String> emid = new HashMap<String, String>();
                    emid.put("title", data.list.get(index).title);
                    MobclickAgent.onEvent(context, "FIND_ITEM_CLICK", emid);
                    PushRouter.dispatch(context, data.list.get(index).schema);
                    FindReddotPresenter.Companion
                            .dismissReddot(view.getReddot$app_baseRelease(), data.list.get(index).id);
                });
                // Impressions are reported once per title built, so each updateUI call with true
                // reports every entry again.
                if (shouldCountImpression) {
                    // 统计展示
                    AnalyticsTracker.reportImpression(data.list.get(index).schema);
                }
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // white with zero alpha, so the indicator is not visible
                indicator.setColors(0xFFFFFF);
                return indicator;
            }
        });
    }

    public CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public void setCommonNavigator(CommonNavigator commonNavigator) {
        this.commonNavigator = commonNavigator;
    }

    public void setConvertView(MagicIndicator view) {
        this.convertView = view;
    }

    /**
     * Sets up the indicator and navigator but installs no adapter, so nothing is shown until
     * updateUI is called.
     */
    public FindItemMultiIconHolder(MagicIndicator view) {
        this.convertView = view;
        commonNavigator = new CommonNavigator(convertView.getContext());
        convertView.setNavigator(commonNavigator);
        convertView.setBackgroundResource(R.color.c_ffffff);
        // Adds 10dp above and below the row, converted to pixels for the current screen density.
        convertView.setPadding(0,
                ScreenUtils.dp2px(convertView.getContext(), 10.0F),
                0,
                ScreenUtils.dp2px(convertView.getContext(), 10.0F));
    }

    /**
     * Factory that creates a new MagicIndicator from the given context, ready to pass to the
     * holder's constructor.
     */
    public static final class Companion {
        public MagicIndicator getConvertView(Context context, ViewGroup parent) {
            MagicIndicator convertView = new MagicIndicator(context);
            return convertView;
        }

        private Companion() {
        }
    }

    /**
     * One tab: an icon, a title and a red dot, inflated from a layout. As an inner class, each
     * instance is tied to its holder.
     */
    public final class ItemView extends RelativeLayout implements IPagerTitleView {

        private ImageView image;

        private TextView text;

        private ReddotView reddot;


        /**
         * Selection and scroll callbacks are left empty, so tabs look the same whether selected or
         * not.
         */
        @Override
        public void onSelected(int index, int totalCount) {
        }

        @Override
        public void onDeselected(int index, int totalCount) {
        }


        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }

        public final ImageView getImage$app_baseRelease() {
            return this.image;
        }

        public final void setImage$app_baseRelease(ImageView image) {
            this.image = image;
        }

        public final TextView getText$app_baseRelease() {
            return this.text;
        }

        public final void setText$app_baseRelease(TextView textView) {
            this.text = textView;
        }

        public final ReddotView getReddot$app_baseRelease() {
            return this.reddot;
        }

        public final void setReddot$app_baseRelease(ReddotView reddot) {
            this.reddot = reddot;
        }

        /**
         * Inflates with this view as root, so the layout's children are added straight into this
         * RelativeLayout before the three child views are looked up by id.
         */
        public final void initUI() {
            View.inflate(getContext(), R.layout.find_list_item_multi_item, this);
            this.image = this.findViewById(R.id.iv_find_item_multi);
            this.text = this.findViewById(R.id.tv_find_item_multi);
            this.reddot = this.findViewById(R.id.reddot_find_item_multi);
        }

        /**
         * The icon is handed to the image loader as is, while the title is set only when its
         * TextView was found.
         */
        public final void setData(FindItem.BannerItem item) {
            ImageLoader.displayImageSafely(image, item.icon);
            if (text != null) {
                text.setText(item.title);
            }
        }

        /**
         * Every constructor runs initUI, so the child views are in place before setData or the red
         * dot calls use them.
         */
        public ItemView(Context context) {
            super(context);
            this.initUI();
        }

        public ItemView(Context context, AttributeSet attributes) {
            super(context, attributes);
            this.initUI();
        }

        public ItemView(Context context, AttributeSet attributes, int defStyleAttr) {
            super(context, attributes, defStyleAttr);
            this.initUI();
        }
    }
}
