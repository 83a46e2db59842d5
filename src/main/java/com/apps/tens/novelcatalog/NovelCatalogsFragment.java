/*
 * Shows a novel's chapter catalog, and optionally its bookmarks, as tabs of a view pager under a
 * tab strip, plus an overlay grid of 100-chapter ranges for fast scrolling. onCreateView builds
 * every view and adapter, so setCatalog must not run before it. setCatalog shares the catalog with
 * both list adapters and, when bookmarks are shown, fetches them. Chapter and bookmark taps leave
 * through ChapterListener and BookmarkSelectListener, while range cells, toggle buttons and the
 * back button all route into this fragment's onClick. From onCreateView until onDestroyView the
 * fragment is registered on EventBus and writes StatusMessage text into chapter pay status.
 */
package com.apps.tens.novelcatalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;
import platform.http.handler.StrictJsonHandler;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.ainannt.ScheduleList;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.reader.annn.ReaderDefaults;
import com.apps.tens.reader.annn.StatusMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import platform.http.handler.EmptyBodyHandler;

public class NovelCatalogsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Chapters per range cell; the filter adapter also uses it to count and label cells.
     */
    final static int pageSize = 100;
    /**
     * Stays 0 or 1 after newInstance for non-negative input. Mode 0 uses the title bar's right
     * button as the range toggle; any other value uses the button inside the catalog view.
     */
    int layoutMode = 0;
    View catalogView;
    ListView catalogList;
    View bookmarkView;
    ListView bookmarkList;
    View bookmarkEmptyView;
    /**
     * Set by setCurrentChapter; null until then, or when no chapter matches the requested order.
     */
    ChapterPayInfo currentChapter;
    /**
     * Set through newInstance; while null, chapter taps are dropped.
     */
    private ChapterListener chapterListener;
    /**
     * Set through setBookmarkListener; while null, bookmark taps only log the analytics event.
     */
    private BookmarkSelectListener bookmarkListener;
    private NovelInfo catalog;
    private CatalogAdapter catalogAdapter;
    private CatalogFilterAdapter filterAdapter;
    private View filterView;
    private ImageButton filterToggleButton;
    private ImageButton expandButton;
    boolean showBookmarks;
    NovelBookmarkListAdapter bookmarkAdapter;

    /**
     * Pager pages in display order; each title is also the key the analytics switches match on.
     */
    private ArrayList<PageTab> tabs;

    private ViewPager viewPager;
    private PagerAdapter tabAdapter;
    private MagicIndicator magicIndicator;
    /* 包含序章 */
    private boolean hasVolumeHeader() {
        // Same test as the filter adapter's. onClick uses it to choose between two row formulas
        // that differ by two rows.
        return catalog != null && catalog.paragraphs != null && catalog.paragraphs.size() > 2
                && catalog.paragraphs.get(1).orderNum == 0;
    }

    /**
     * Swaps the collapse icon onto whichever button layoutMode uses. The grid is refreshed before
     * it shows, so the red cell matches the current scroll position.
     */
    private void showFilter() {
        if (layoutMode == 0)
            expandButton.setImageResource(R.drawable.common_title_bar_collapse);
        else
            filterToggleButton.setImageResource(R.drawable.common_title_bar_collapse);
        filterAdapter.notifyDataChanged();
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE because the toggle case in onClick tests for INVISIBLE.
     */
    private void hideFilter() {
        if (layoutMode == 0)
            expandButton.setImageResource(R.drawable.common_title_bar_expand);
        else
            filterToggleButton.setImageResource(R.drawable.common_title_bar_expand);
        filterView.setVisibility(View.INVISIBLE);
    }

    public NovelCatalogsFragment() {
        // Tabs start empty; onCreateView fills them.
        this.tabs = new ArrayList<>();
    }

    public static NovelCatalogsFragment newInstance(int layoutMode, boolean showBookmarks, ChapterListener listener) {
        NovelCatalogsFragment fragment = new NovelCatalogsFragment();
        // % 2 folds 3 to 1; a negative mode keeps its sign, so -1 stays -1 and takes the non-zero
        // layout branches.
        fragment.layoutMode = layoutMode % 2;
        fragment.chapterListener = listener;
        fragment.showBookmarks = showBookmarks;
        return fragment;
    }

    /**
     * Pairs a tab title with its pre-inflated page view.
     */
    static class PageTab {
        public String title;
        public View view;
        public PageTab(String title, View view) {
            this.title = title;
            this.view = view;
        }
    }

    /**
     * Serves the pre-inflated tab views, and each page object is the view itself. isViewFromObject
     * therefore compares identities, and destroyItem only detaches the view, which stays in tabs
     * for reuse.
     */
    class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(tabs.get(position).view);
            return tabs.get(position).view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tabs.get(position).view);
        }
    }

    public interface BookmarkSelectListener {
        void onBookmarkSelected(ScheduleList.ScheduleItem bookmark);
    }

    public interface ChapterListener {
        void onChapterSelected(ChapterPayInfo chapter);
    }

    /**
     * The empty view shows when there is no catalog, no schedules list, or an empty one.
     */
    private void updateEmptyView() {
        if (catalog != null && catalog.schedules != null && catalog.schedules.size() != 0)
            bookmarkEmptyView.setVisibility(View.INVISIBLE);
        else
            bookmarkEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires onCreateView to have run, since both adapters are created there.
     */
    public void setCatalog(NovelInfo catalog) {
        this.catalog = catalog;
        catalogAdapter.setCatalog(catalog);
        filterAdapter.setCatalog(this.catalog);
        if (showBookmarks)
            loadBookmarks();
    }

    public void setBookmarkListener(BookmarkSelectListener listener) {
        this.bookmarkListener = listener;
    }

    /**
     * Sets the chapter with the given order as the current one and scrolls the list to it.
     */
    public void setCurrentChapter(int chapterOrder) {
        if (catalog == null)
            return;
        // Tries the order-keyed map first and falls back to a linear scan of paragraphs;
        // currentChapter stays null if neither matches.
        currentChapter = catalog.paragraphMap.get(chapterOrder);
        if (currentChapter == null) {
            for (ChapterPayInfo chapter : catalog.paragraphs) {
                if (chapter.orderNum == chapterOrder) {
                    currentChapter = chapter;
                    break;
                }
            }
        }
        // Redraws rows before scrolling; findPosition sends an unknown order to the last row.
        catalogAdapter.notifyDataChanged();
        catalogList.setSelection(findPosition(chapterOrder));
    }

    public void loadBookmarks() {
        if (catalog != null) {
            // Asynchronous: the callback reads the catalog field when it runs. catalog.schedules
            // must be non-null there because it is cleared in place.
            CacheUtil.loadBookmarkList(catalog.novelId, "0", new StrictJsonHandler<ScheduleList>() {
                @Override
                public void onSuccess(@NonNull ScheduleList scheduleList) {
                    if (scheduleList.list != null && scheduleList.list.size() >= 0) {
                        // Refills the existing schedules list in place, then hands that list to
                        // the bookmark adapter and posts a ReaderDefaults event.
                        catalog.schedules.clear();
                        catalog.schedules.addAll(scheduleList.list);
                        bookmarkAdapter.setData(catalog.schedules);
                        de.greenrobot.event.EventBus.getDefault().post(new ReaderDefaults());
                    }
                    // Runs even when the response has no list, so the empty view reflects whatever
                    // schedules the catalog already holds.
                    updateEmptyView();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.catalog_list_item_view: {
                // Rows without a CatalogItemHolder tag are ignored, and with no chapter listener
                // the tap does nothing.
                if (CatalogItemHolder.class.isInstance(view.getTag())) {
                    CatalogItemHolder holder = (CatalogItemHolder) view.getTag();
                    if (chapterListener != null) {
                        chapterListener.onChapterSelected(holder.chapter);
                    }
                }
                break;
            }
            // The overlay itself is clickable, so a tap outside any range cell closes it.
            case R.id.catalog_filter_view: {
                hideFilter();
                break;
            }
            case R.id.catalog_filter_list_item_title_text_view: {
                if (Integer.class.isInstance(view.getTag())) {
                    int position = (Integer) view.getTag();
                    // The tag is the range's 1-based start chapter. The first range (1) scrolls to
                    // the top. A tag of 101 selects row 100 (chapter 101), or row 102 when a volume
                    // header occupies one row.
                    catalogList.setSelection(position < 100 ? 0 : (hasVolumeHeader() ? 1 + position : position - 1));
                }
                // Closes the overlay even when the tag is not an Integer.
                hideFilter();
                break;
            }
            // Both toggle buttons share this case. Only the button layoutMode wires up reaches it,
            // and the overlay's visibility alone picks show or hide.
            case R.id.show_or_hide_filter_button:
            case R.id.common_title_bar_right_button: {
                if (filterView.getVisibility() == View.INVISIBLE) {
                    showFilter();
                    break;
                }
                hideFilter();
                break;
            }
            case R.id.common_title_bar_left_button: {
                // The back button ends the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds the whole UI on each view creation: title bar, pager tabs, bookmark list, tab
     * strip, catalog list and range overlay. It registers for events last.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.novel_catalog_fragment, container, false);

        ((TextView) view.findViewById(R.id.common_title_bar_title_text_view)).setText("目录");
        ImageButton backButton = view.findViewById(R.id.common_title_bar_left_button);

        expandButton = (ImageButton) view.findViewById(R.id.common_title_bar_right_button);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.catalog_title_view);
        // Only layout 0 wires the title-bar buttons to onClick and hides the tab strip. The other
        // layout blanks their images and attaches no listeners to them.
        if(layoutMode == 0) {
            backButton.setImageResource(R.drawable.common_title_bar_back_black);
            backButton.setOnClickListener(this);
            expandButton.setImageResource(R.drawable.common_title_bar_expand);
            expandButton.setOnClickListener(this);
            magicIndicator.setVisibility(View.INVISIBLE);
        }else {
            backButton.setImageDrawable(null);
            expandButton.setImageDrawable(null);
        }

        catalogView = inflater.inflate(R.layout.novel_catalog_catalog_view, container, false);
        catalogList = catalogView.findViewById(R.id.catalog_view_inner_list);
        bookmarkView = inflater.inflate(R.layout.novel_catalog_bookmark_view, container, false);
        bookmarkList = bookmarkView.findViewById(R.id.catalog_view_bookmark_list);
        bookmarkEmptyView = bookmarkView.findViewById(R.id.catalog_bookmark_none_view);

        // Cleared first because tabs is a field that outlives the view; without this, a second
        // onCreateView would append duplicate tabs.
        tabs.clear();
        tabs.add(new PageTab("目录", catalogView));
        if(showBookmarks){
            tabs.add(new PageTab("书签", bookmarkView));
        }
        viewPager = (ViewPager) view.findViewById(R.id.catalog_view_pager);
        tabAdapter = new TabPagerAdapter();
        viewPager.setAdapter(tabAdapter);

        // Logs the analytics event whenever the bookmarks page becomes selected, whether by swipe
        // or by setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (tabs.get(position).title) {
                    case "书签":
                        MobclickAgent.onEvent(getContext(), "BOOKMARK_OPEN_LIST");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bookmarkAdapter = new NovelBookmarkListAdapter(getContext());
        // Starts empty so the list has an adapter with data before loadBookmarks fills it.
        bookmarkAdapter.setData(new ArrayList<>());

        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkList.setOnItemClickListener(bookmarkClickListener);
        bookmarkList.setOnItemLongClickListener(bookmarkLongClickListener);

        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the one or two tab titles across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(tabs.get(index).title);
                // Normal and selected colours are identical, so only the line indicator marks the
                // current tab.
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.c_333333));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.c_333333));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click switches pages and logs the bookmarks event itself.
                        viewPager.setCurrentItem(index);
                        switch (tabs.get(index).title) {
                            case "书签":
                                MobclickAgent.onEvent(getContext(), "BOOKMARK_OPEN_LIST");
                                break;
                            default:
                                break;
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.c_ef3a3a));
                linePagerIndicator.setMode(1);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager so swipes and the indicator move together.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        filterToggleButton = (ImageButton) catalogView.findViewById(R.id.show_or_hide_filter_button);
        filterToggleButton.setImageResource(R.drawable.common_title_bar_expand);
        filterToggleButton.setOnClickListener(this);
        catalogAdapter = new CatalogAdapter(this);
        catalogList.setAdapter(catalogAdapter);

        filterAdapter = new CatalogFilterAdapter(this);
        filterView = catalogView.findViewById(R.id.catalog_filter_view);
        filterView.setOnClickListener(this);
        ((GridView) catalogView.findViewById(R.id.catalog_filter_list_view)).setAdapter(filterAdapter);

        // Layout 0 hides the in-catalog toggle and pushes the pager 44.5 dp down using the system
        // display density, rounded: at density 2 that is 89 px.
        if (layoutMode == 0) {
            filterToggleButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsTemp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            paramsTemp.topMargin = (int) Math.round(44.5 * Resources.getSystem().getDisplayMetrics().density);
            viewPager.setLayoutParams(paramsTemp);
        } else {
            // The other layout truncates instead of rounding. At density 2.75 the pager's 60 dp
            // margin is 165 px, and the overlay's 23 dp margin is 63 px after truncating 63.25.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            layoutParams.topMargin = (int) (60 * Resources.getSystem().getDisplayMetrics().density);
            viewPager.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams layoutParams1 = (RelativeLayout.LayoutParams) filterView.getLayoutParams();
            layoutParams1.topMargin = (int) (23 * Resources.getSystem().getDisplayMetrics().density);
            filterView.setLayoutParams(layoutParams1);
        }

        // The overlay starts hidden in the INVISIBLE state the toggle case tests for.
        filterView.setVisibility(View.INVISIBLE);

        // Registered only after catalogAdapter exists, since onEventMainThread calls it without a
        // null check.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, undoing the register(this) call made in onCreateView.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers each StatusMessage here on the main thread. The message code is matched
     * against chapter orderNum, and the first match gets the message text as its pay status. The
     * list is redrawn even when nothing matched or there is no catalog.
     */
    public void onEventMainThread(StatusMessage message) {
        if (catalog != null) {
            for (ChapterPayInfo chapter : catalog.paragraphs) {
                if (chapter.orderNum == message.code) {
                    chapter.payStatusText = message.message;
                    break;
                }
            }
        }
        catalogAdapter.notifyDataChanged();
    }

    /**
     * Returns the index of the first paragraph with this order. An unknown order gives the last
     * index, so 300 paragraphs give 299, and an empty list gives -1. It needs a non-null catalog.
     */
    int findPosition(int order) {
        boolean found = false;
        int position = 0;
        for (int i = 0; i < catalog.paragraphs.size(); i++) {
            if (catalog.paragraphs.get(i).orderNum == order) {
                position = i;
                found = true;
                break;
            }
        }
        if (!found)
            position = catalog.paragraphs.size() - 1;
        return position;
    }

    /**
     * Forwards the tapped bookmark when both it and a listener exist, but logs the jump event on
     * every tap.
     */
    AdapterView.OnItemClickListener bookmarkClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            ScheduleList.ScheduleItem bookmark = bookmarkAdapter.getItem(pos);
            if (bookmark != null && bookmarkListener != null) {
                bookmarkListener.onBookmarkSelected(bookmark);
            }
            MobclickAgent.onEvent(getContext(), "BOOKMARK_JUMP");
        }
    };

    /**
     * Asks for confirmation before deleting. Returning true consumes the long press, so no item
     * click follows it.
     */
    AdapterView.OnItemLongClickListener bookmarkLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
            ScheduleList.ScheduleItem bookmark = bookmarkAdapter.getItem(pos);
            if (bookmark != null) {
                new AlertDialog.Builder(getContext()).setMessage("是否确认删除书签：" + bookmark.title).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The bookmark leaves the adapter's data only after deleteBookmark reports
                        // success. The list then redraws, a ReaderDefaults event is posted and the
                        // empty view is rechecked.
                        CacheUtil.deleteBookmark(bookmark.id, new EmptyBodyHandler() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast("删除成功");
                                bookmarkAdapter.getData().remove(bookmark);
                                bookmarkAdapter.notifyDataChanged();
                                de.greenrobot.event.EventBus.getDefault().post(new ReaderDefaults());
                                updateEmptyView();
                            }
                        });
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
            return true;
        }
    };
}
