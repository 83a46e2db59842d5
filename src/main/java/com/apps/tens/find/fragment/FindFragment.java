/*
 * Builds a scrolling list screen from find items supplied by ConfigStore. Items whose type string
 * is not in typeMap are dropped before they reach the inner adapter. For each remaining item, the
 * adapter turns its type into a view type and builds or reuses the matching row view. onCreateView
 * creates the adapter and registers with EventBus, and onDestroyView unregisters. GuestMineData
 * events, onViewCreated and setDividerVisible only re-bind the rows already held; they do not
 * reload them. A one-time guide is shown when ConfigStore reports welfare and the
 * "haoyangmao_find" preference is still false.
 */
package com.apps.tens.find.fragment;

import com.apps.tens.common.guide.GuideHelper;

import com.apps.tens.common.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.ReddotManager;
import com.apps.tens.common.config.GuestMineData;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.widget.ReddotView;
import com.apps.tens.find.adapter.ComicBookItemView;
import com.apps.tens.find.adapter.CommentSquareItemView;
import com.apps.tens.find.adapter.HorizontalV2ItemView;
import com.apps.tens.find.fihat.FindItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindFragment extends BaseFragment {

    /**
     * Only a red dot whose key equals this value can show a number in refreshDot; every other key
     * shows a plain dot.
     */
    private final String commentSquareKey = "comment_square";
    /**
     * The constants run from 0 to 7 without gaps, and getViewTypeCount returns typeMap.size(), so
     * every value in typeMap must stay below that size for ListView recycling to accept it.
     */
    private final int TYPE_VERTICAL = 0;
    private final int TYPE_GRAY_HR = 1;
    private final int TYPE_HORIZONTAL = 2;
    private final int TYPE_VERTICAL_THREE = 3;
    private final int TYPE_BANNER_PIC = 4;
    private final int TYPE_COMMENT_SQUARE = 5;
    private final int TYPE_COMIC_BOOK = 6;
    private final int TYPE_HORIZONTAL_V2 = 7;
    /**
     * This is null until onCreateView runs, so setDividerVisible and the event handler must not be
     * called before the view exists.
     */
    private FindAdapter adapter;

    private ListView listView;
    /**
     * The keys are the type strings found in the config items. The map is used twice:
     * getVisibleItems uses it to decide which items to keep, and getItemViewType uses it to look
     * up each row's view type.
     */
    private final HashMap<String, Integer> typeMap = new HashMap<String, Integer>() {{
        put("vertical", TYPE_VERTICAL);
        put("gray_hr", TYPE_GRAY_HR);
        put("horizontal", TYPE_HORIZONTAL);
        put("vertical_three", TYPE_VERTICAL_THREE);
        put("banner_pic", TYPE_BANNER_PIC);
        put("horizontal_comment_square", TYPE_COMMENT_SQUARE);
        put("horizontal_find_comicbook", TYPE_COMIC_BOOK);
        put("horizontal_v2", TYPE_HORIZONTAL_V2);
    }};


    /**
     * Dismisses the dot first and then redraws it, so the view shows the state after dismissal.
     */
    private void markAndRefreshDot(ReddotView reddotView, String url) {
        ReddotManager.INSTANCE.dismissReddotByTime(url);
        refreshDot(reddotView, url);
    }


    /**
     * The view is hidden when ReddotManager reports no dot. For the comment square key, a count
     * above zero shows the number: a count of 3 shows the text "3", while a count of 0 shows a
     * plain dot.
     */
    private void refreshDot(ReddotView reddotView, String url) {
        boolean isNewRedDot = ReddotManager.INSTANCE.isReddot(url);
        if (isNewRedDot) {
            reddotView.setVisibility(View.VISIBLE);
            if (commentSquareKey.equals(url)) {
                int count = ReddotManager.INSTANCE.getReddotCount(url);
                if (count > 0) {
                    reddotView.setCountType();
                    reddotView.setText("" + count);
                } else {
                    reddotView.setDotType();
                }
            } else {
                reddotView.setDotType();
            }
        } else {
            reddotView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list on each call. For example, items typed "vertical", "foo" and "gray_hr"
     * give a list of two, because "foo" is not a key in typeMap. This filtering also means
     * getItemViewType never looks up a missing key.
     */
    public ArrayList<FindItem> getVisibleItems() {
        ArrayList<FindItem> findItems = new ArrayList<>();
        for (FindItem i : ConfigStore.getInstance().getFindItems()) {
            if (typeMap.containsKey(i.type)) findItems.add(i);
        }
        return findItems;
    }

    /**
     * Stores the flag on the adapter and then rebinds the rows, so the divider change shows on the
     * rows already on screen.
     */
    public void setDividerVisible(boolean visible) {
        adapter.setShowDivider(visible);
        adapter.notifyDataChanged();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and uses the activity as the inflater's context.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null);
        listView = view.findViewById(R.id.lv_find);
        adapter = new FindAdapter(getActivity());
        adapter.setItems(getVisibleItems());
        listView.setAdapter(adapter);
        // Registration here pairs with unregister in onDestroyView, so events are only received
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus calls methods with this name on the main thread. The handler only rebinds the
     * current rows and does not fetch items again.
     */
    public void onEventMainThread(GuestMineData event) {
        adapter.notifyDataChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Setting the preference right after the guide is shown means it appears only once,
        // whether it is first triggered here or in onViewCreated.
        if (!hidden && ConfigStore.getInstance().hasWelfare() && !PrefsStore.getBoolean("haoyangmao_find", false)) {
            GuideHelper.showGuide(getActivity(), R.layout.guide_haoyangmao_find);
            PrefsStore.setBoolean("haoyangmao_find", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same one-time guide check as in onHiddenChanged, applied when the view is first created.
        if (ConfigStore.getInstance().hasWelfare() && !PrefsStore.getBoolean("haoyangmao_find", false)) {
            GuideHelper.showGuide(getActivity(), R.layout.guide_haoyangmao_find);
            PrefsStore.setBoolean("haoyangmao_find", true);
        }
        adapter.notifyDataChanged();
    }

    /**
     * Inner class, so it reads the fragment's typeMap and type constants directly.
     */
    private class FindAdapter extends BaseListAdapter {

        private List<FindItem> items;
        private Context context;
        private boolean showDivider = true;

        FindAdapter(Context context) {
            this.context = context;
        }

        public void setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
        }


        @Override
        public int getCount() {
            // Before setItems is called, items is null and the list shows zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            FindItem item = getItem(position);
            // The Integer from typeMap is unboxed here, so the item's type must be a key in the
            // map, which getVisibleItems guarantees.
            return typeMap.get(item.type);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindItemMultiIconHolder multiIconHolder;
            int viewType = getItemViewType(position);
            BaseFindItemHolder doubleHolder;
            boolean isLast;
            switch (viewType) {
                case TYPE_HORIZONTAL:
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        doubleHolder = new BaseFindItemHolder(convertView);
                        convertView.setTag(doubleHolder);
                    } else {
                        doubleHolder = (BaseFindItemHolder) convertView.getTag();
                    }
                    // isLast is true on the final row or when the next row has a different type.
                    // For example, with horizontal rows at positions 2 and 3 and gray_hr at 4, row
                    // 3 is last. The size check comes first so position + 1 is never read past the
                    // end.
                    isLast = position == items.size() - 1 || getItemViewType(position + 1) != TYPE_HORIZONTAL;
                    doubleHolder.setData(getItem(position), isLast, showDivider);
                    return convertView;
                case TYPE_VERTICAL:
                case TYPE_VERTICAL_THREE:
                    if (convertView == null) {
                        // For vertical and vertical-three rows, the row view itself is the
                        // MagicIndicator, and its holder is stored as the view's tag.
                        MagicIndicator indicator = FindItemMultiIconHolder.Companion.getConvertView(context, parent);
                        convertView = indicator;
                        multiIconHolder = new FindItemMultiIconHolder(indicator);
                        convertView.setTag(multiIconHolder);
                    } else {
                        multiIconHolder = (FindItemMultiIconHolder) convertView.getTag();
                    }
                    multiIconHolder.setData(getItem(position), showDivider);
                    return convertView;
                case TYPE_BANNER_PIC://大图
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_banner, parent, false);
                        // The same adapter serves as both the pager adapter and the page-change
                        // listener. On reuse it is read back from the pager, not rebuilt.
                        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context, (ViewPager) convertView);
                        ((ViewPager) convertView).setAdapter(bannerPagerAdapter);
                        ((ViewPager) convertView).setOnPageChangeListener(bannerPagerAdapter);
                    }

                    FindItem item3 = getItem(position);
                    BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) ((ViewPager) convertView).getAdapter();
                    // The banner list is replaced on every bind, and the switch then breaks to the
                    // shared return of convertView.
                    bannerPagerAdapter.setBanners(item3.list);
                    break;
                case TYPE_GRAY_HR:
                    // The gray separator has no holder and no data, so a recycled view is returned
                    // unchanged.
                    return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.find_list_item_split, parent, false);
                case TYPE_COMMENT_SQUARE:
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        doubleHolder = new BaseFindItemHolder(convertView);
                        convertView.setTag(doubleHolder);
                    } else {
                        doubleHolder = (BaseFindItemHolder) convertView.getTag();
                    }
                    FindItem itemCommentSquare = getItem(position);
                    // A new content view is created on every bind, even when convertView is
                    // reused. It is passed to the holder with a height of 185dp converted to
                    // pixels.
                    CommentSquareItemView bannerCommentSquare = new CommentSquareItemView(context);
                    bannerCommentSquare.setItems(itemCommentSquare.commentList);
                    isLast = position == items.size() - 1 || getItemViewType(position + 1) != TYPE_HORIZONTAL;
                    doubleHolder.setData(itemCommentSquare, isLast, bannerCommentSquare, ScreenUtils.dp2px(context, 185.0F), showDivider);
                    break;
                case TYPE_COMIC_BOOK:
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        doubleHolder = new BaseFindItemHolder(convertView);
                        convertView.setTag(doubleHolder);
                    } else {
                        doubleHolder = (BaseFindItemHolder) convertView.getTag();
                    }
                    FindItem itemNovelSquare = getItem(position);
                    // Same pattern as the comment square row, but it fills the content view from
                    // novelList and uses a 170dp height.
                    ComicBookItemView bannerNovelSquare = new ComicBookItemView(context);
                    bannerNovelSquare.setItems(itemNovelSquare.novelList);
                    isLast = position == items.size() - 1 || getItemViewType(position + 1) != TYPE_HORIZONTAL;
                    doubleHolder.setData(itemNovelSquare, isLast, bannerNovelSquare, ScreenUtils.dp2px(context, 170.0F), showDivider);
                    break;
                case TYPE_HORIZONTAL_V2:
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        doubleHolder = new BaseFindItemHolder(convertView);
                        convertView.setTag(doubleHolder);
                    } else {
                        doubleHolder = (BaseFindItemHolder) convertView.getTag();
                    }
                    FindItem item4 = getItem(position);
                    // Same pattern again, filled from dupList with a 220dp height.
                    HorizontalV2ItemView horizontalV2ItemView = new HorizontalV2ItemView(context);
                    horizontalV2ItemView.setItems(item4.dupList);
                    isLast = position == items.size() - 1 || getItemViewType(position + 1) != TYPE_HORIZONTAL;
                    doubleHolder.setData(item4, isLast, horizontalV2ItemView, ScreenUtils.dp2px(context, 220.0F), showDivider);
                    break;
                default:
                    // Any type outside the switch gets no view.
                    return null;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Equals the number of keys in typeMap, which is eight with the current entries.
            return typeMap.size();
        }

        /**
         * Keeps the caller's list as given and rebinds right away.
         */
        void setItems(List<FindItem> items) {
            this.items = items;
            notifyDataChanged();
        }

        @Override
        public FindItem getItem(int position) {
            // Assumes setItems has been called and that position is within range.
            return items.get(position);
        }


        /**
         * Looks up the left and right icon, text, layout and red-dot views of a two-column row
         * once, so they need not be found again on each bind.
         */
        private class DoubleItemHolder {
            RelativeLayout leftLayout;
            ImageView leftIcon;
            TextView leftText;
            RelativeLayout rightLayout;
            ImageView rightIcon;
            TextView rightText;
            ReddotView leftRedDot;
            ReddotView rightRedDot;

            public DoubleItemHolder(View view) {
                leftLayout = (RelativeLayout) view.findViewById(R.id.rl_find_item_double_left);
                leftIcon = (ImageView) view.findViewById(R.id.iv_find_item_double_left);
                leftText = (TextView) view.findViewById(R.id.tv_find_item_double_left);

                rightLayout = (RelativeLayout) view.findViewById(R.id.rl_find_item_double_right);
                rightIcon = (ImageView) view.findViewById(R.id.iv_find_item_double_right);
                rightText = (TextView) view.findViewById(R.id.tv_find_item_double_right);
                leftRedDot = view.findViewById(R.id.red_dot1);
                rightRedDot = view.findViewById(R.id.red_dot2);
            }
        }

        /**
         * Caches the icon, title, split line, description and red dot of a single-entry row.
         */
        private class SingleItemHolder {
            ImageView icon;
            TextView title;
            View split;
            TextView desc;
            ReddotView redDot;

            public SingleItemHolder(View view) {
                icon = (ImageView) view.findViewById(R.id.iv_find_item_single);
                title = (TextView) view.findViewById(R.id.tv_find_item_single);
                split = view.findViewById(R.id.v_split);
                desc = (TextView) view.findViewById(R.id.desc);
                redDot = view.findViewById(R.id.red_dot);
            }
        }


    }
}
