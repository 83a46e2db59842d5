/*
 * Shows a paged list of novels narrowed by server-defined tag filters, with a collapsible filter
 * panel above the list. onCreateView wires the views and calls loadFilters. That method fetches
 * the filter groups, builds one filter list per value of the first group, preselects the channel
 * from the arguments, hands the lists to FilterViewBig and then loads the first page through
 * loadBooks. Later filter clicks reset page to 0 and reload, while load-more asks for the next
 * page. Touch and scroll callbacks shrink the large panel to the small bar when the list leaves
 * its top and holds more rows than fit one screen, and expand it again on the way back up.
 */
package com.apps.tens.find;

import com.apps.tens.common.utils.ScreenUtils;

import com.apps.tens.common.ainannt.ConnInfoClient;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.find.adapter.BookClassificationAdapter;
import com.apps.tens.find.fihat.TagCategory;
import com.apps.tens.find.fihat.TagGroup;
import com.apps.tens.find.fihat.NovelListResponse;
import com.apps.tens.widget.FilterViewBig;
import com.apps.tens.widget.FilterViewSmall;
import com.limxing.xlistview.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.handler.JsonArrayHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;

public class BookClassifyFragment extends BaseFragment implements XListView.IXListViewListener, AbsListView.OnScrollListener {
    XListView listView;
    BookClassificationAdapter adapter;
    FilterViewBig bigFilterView;
    FilterViewSmall smallFilterView;
    RelativeLayout emptyLayout;
    final int itemThreshold = 150;
    /**
     * True while the large panel is at full height and the small bar is gone, which is the
     * starting state. hideFilterPanel sets it false when its fade ends and showFilterPanel sets it
     * true again; each method returns early if the flag already matches its result.
     */
    boolean filterHidden = true;
    /**
     * Set at the start of either panel animation and cleared only when its fade ends, so scroll
     * events during the 150 ms run can't start an overlapping animation.
     */
    boolean isAnimating = false;
    /**
     * Pages loaded so far for the current filters. The request sends page + 1 and only a non-empty
     * reply advances the count, so 0 means the next reply replaces the list instead of appending
     * to it.
     */
    private int page = 0;

    /**
     * Last change in the first visible row, computed as old minus new, so a positive value means
     * the list moved back toward the top; for example, going from row 3 to row 1 gives 2.
     */
    private int scrollDelta = 0;
    private int lastFirstVisible = 0;
    /**
     * Default channel id, replaced by the s_channel argument; loadFilters selects the s_channel
     * option that matches it.
     */
    private String channel = "0";
    /**
     * Filter list sent with each book request; each category's index picks which option id is
     * sent.
     */
    ArrayList<TagCategory> filters;

    /**
     * Latest book request; replies from older requests compare unequal to it and are ignored.
     */
    private ConnInfoClient currentRequest;
    /**
     * One complete filter list per value of the first tag group, filled by loadFilters.
     */
    private ArrayList<ArrayList<TagCategory>> filterLists = new ArrayList<>();

    /**
     * Measured lazily on the first drag once the adapter has at least two rows; 0 means not
     * measured yet.
     */
    int firstItemHeight = 0, screenHeight = 0;
    /**
     * Rows that fit on one screen. It stays at MAX_VALUE until measured, so every count >
     * itemsPerScreen test fails and the panel can't collapse before then.
     */
    int itemsPerScreen = Integer.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are the hosting activity's intent extras; without s_channel the channel
        // stays "0".
        if (getArguments() != null) {
            channel = getArguments().getString("s_channel", "0");
        }

        View view = inflater.inflate(R.layout.fragment_book_classification, container, false);

        bigFilterView = (FilterViewBig) view.findViewById(R.id.filter_view_big);
        smallFilterView = (FilterViewSmall) view.findViewById(R.id.filter_view_small);
        bigFilterView.setSmallView(smallFilterView);
        listView = (XListView) view.findViewById(R.id.lv_book_classification);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_filter_none);

        adapter = new BookClassificationAdapter(getContext());
        // Only load-more is used: pulling up calls onLoadMore, while onRefresh is left empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(touchListener);
        listView.setAdapter(adapter);
        bigFilterView.setOnFilterItemClickListener(new FilterViewBig.OnFilterItemClickListener() {
            @Override
            public void onFilterItemClick(ArrayList<TagCategory> filters) {
                // A new selection replaces the active filters and restarts at page 0, so the reply
                // replaces the list. Load-more is re-enabled because an empty last page turns it
                // off.
                BookClassifyFragment.this.filters = filters;
                page = 0;
                loadBooks();
                listView.setPullLoadEnable(true);
            }
        });

        smallFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterPanel();
            }
        });

        // Books load only after the filter request succeeds, from inside loadFilters, so the list
        // stays empty until then.
        loadFilters();
        splitView = view.findViewById(R.id.v_split);
        return view;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Divider shown while the big panel is expanded and hidden while it is collapsed.
     */
    View splitView;

    @Override
    public void onLoadMore() {
        loadBooks();
    }

    /**
     * On each drag move, first estimates rows per screen. It then collapses the panel when a drag
     * that began with row 0 at the top has brought row 1 to the top and the list holds more than a
     * screen. Returning false leaves the touch to the list, so scrolling works normally.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Measures row 1 with an unspecified spec (0 in both dimensions) to get its
                    // natural height; the count check makes sure that row exists.
                    if ((firstItemHeight == 0 || screenHeight == 0) && adapter.getCount() > 1) {
                        // 测算每款的高度，通过测算高度可以得出一屏多少款
                        View v1 = adapter.getView(1, null, listView);
                        v1.measure(0, 0);
                        firstItemHeight = v1.getMeasuredHeight();
                        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    }
                    if (itemsPerScreen == Integer.MAX_VALUE) {
                        try {
                            // For example, a 1920 px screen and 240 px rows give 8. If the row
                            // measured 0, itemsPerScreen stays MAX_VALUE and is tried again on the
                            // next move.
                            itemsPerScreen = screenHeight / firstItemHeight;
                        } catch (Exception e) {
                            // 除以0的异常，视而不见
                        }
                    }

                    // firstVisiblePos is the first visible row saved when the touch scroll
                    // started.
                    if (firstVisiblePos == 0 && ((XListView) v).getFirstVisiblePosition() == 1) {

                        int count = adapter.getCount();
                        if (count > itemsPerScreen) {
                            hideFilterPanel();
                        }
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * First visible row captured in onScrollStateChanged at the start of each touch scroll and
     * read by touchListener.
     */
    int firstVisiblePos = 0;

    /**
     * Records only changes in the first visible row, so scrollDelta keeps the direction of the
     * last row change across callbacks in which the row stays the same.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (lastFirstVisible != firstVisibleItem) {
            scrollDelta = lastFirstVisible - firstVisibleItem;
            lastFirstVisible = firstVisibleItem;
        }
    }

    /**
     * Idle and fling states near the top (row 0 or 1) after a move toward the top expand the
     * panel. A touch scroll that starts past row 1, or a fling past row 0 that isn't heading up
     * near the top, collapses it. Both collapse paths also require more rows than one screen
     * holds.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (lastFirstVisible <= 1 && scrollDelta > 0) {
                    showFilterPanel();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // Saved for touchListener's check for a move from row 0 to row 1.
                firstVisiblePos = view.getFirstVisiblePosition();
                if (view.getFirstVisiblePosition() > 1) {
                    if (adapter.getCount() > itemsPerScreen) {
                        hideFilterPanel();
                    }
                }
                break;
            case SCROLL_STATE_FLING:
                if (lastFirstVisible <= 1 && scrollDelta > 0) {
                    showFilterPanel();
                } else if (lastFirstVisible > 0) {
                    if (adapter.getCount() > itemsPerScreen) {
                        hideFilterPanel();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The response is an array of groups, and each value of the first group carries a tagInfo,
     * which is a nested category of its own. Nothing is built unless the first group and its first
     * value's tagInfo both have values.
     */
    private void loadFilters() {
        new ConnInfoClient("/classification/filter").get(new HashMap<String, String>(), new JsonArrayHandler<TagGroup>() {
            @Override
            public void onSuccess(@NonNull ArrayList<TagGroup> data) {
                if (data != null && data.get(0) != null && data.get(0).values != null && data.get(0).values.size() != 0) {
                    if (data.get(0).values.get(0).tagInfo != null && data.get(0).values.get(0).tagInfo.values != null && data.get(0).values.get(0).tagInfo.values.size() != 0) {
                        // Builds one full copy of every group per value of the first group, each
                        // with new TagCategory objects so every copy keeps its own selection
                        // index. For example, 4 groups whose first has 3 values give 3 lists of 4
                        // categories.
                        for (int i = 0; i < data.get(0).values.size(); i++) {
                            ArrayList<TagCategory> filters = new ArrayList<>();
                            for (int j = 0; j < data.size(); j++) {
                                TagCategory filter = new TagCategory();
                                TagGroup bean = data.get(j);
                                filter.key = bean.key;
                                filter.name = bean.name;
                                for (int k = 0; k < bean.values.size(); k++) {
                                    TagCategory.TagCategoryOption value = new TagCategory.TagCategoryOption();
                                    value.id = bean.values.get(k).id;
                                    value.name = bean.values.get(k).name;
                                    filter.values.add(value);
                                }
                                filters.add(filter);
                            }
                            filterLists.add(filters);
                        }

                        // One category per first-group value, taken from that value's tagInfo, so
                        // tagFilters.get(i) matches filterLists.get(i).
                        ArrayList<TagCategory> tagFilters = new ArrayList<>();
                        for (int j = 0; j < data.get(0).values.size(); j++) {
                            TagCategory filter = new TagCategory();
                            TagGroup.TagItem item = data.get(0).values.get(j);
                            filter.name = item.tagInfo.name;
                            filter.key = item.tagInfo.key;
                            for (int k = 0; k < item.tagInfo.values.size(); k++) {
                                TagCategory.TagCategoryOption value = new TagCategory.TagCategoryOption();
                                value.id = item.tagInfo.values.get(k).id;
                                value.name = item.tagInfo.values.get(k).name;
                                filter.values.add(value);
                            }
                            tagFilters.add(filter);
                        }

                        // Called with the lists before the tag categories are inserted below.
                        bigFilterView.setDataList(filterLists);

                        for (int i = 0; i < filterLists.size(); i++) {
                            // Each list i gets its tag category at position 1, right after the
                            // first group, so it grows to data.size() + 1 entries.
                            filterLists.get(i).add(1, tagFilters.get(i));
                        }


                        // Starts with the first list's selections as the active filters.
                        filters = filterLists.get(0);

                        // Scans the first data.size() entries of list 0 for the s_channel category
                        // and points its index at the option whose id equals channel. The labeled
                        // break leaves both loops on the first match; with no match, the index
                        // keeps its default.
                        channelLoop:
                        for (int j = 0; j < data.size(); j++) {
                            TagCategory filter = filterLists.get(0).get(j);
                            if ("s_channel".equals(filter.key)) {
                                for (int k = 0; k < filter.values.size(); k++) {
                                    if (channel.equals(filter.values.get(k).id)) {
                                        filter.index = k;
                                        break channelLoop;
                                    }
                                }
                            }
                        }

                        // Missing arguments become an empty bundle, so each preset below falls
                        // back to "".
                        Bundle args = getArguments() != null ? getArguments() : new Bundle();
                        bigFilterView.setData(filterLists.get(0), args.getString("s_channel", ""),
                                args.getString("tag", ""),
                                args.getString("progress", ""),
                                args.getString("sort", ""));
                        // First page load, issued only once the filters exist.
                        loadBooks();
                    }
                }
            }
        });
    }

    /**
     * Sends one parameter per filter, mapping its key to the id of its selected option, plus the
     * 1-based page number. The reply then replaces, extends or clears the list.
     */
    private void loadBooks() {
        Map<String, String> params = new HashMap<String, String>();
        if (filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                TagCategory filter = filters.get(i);
                // filter.index must be a valid position in filter.values.
                params.put(filter.key, filter.values.get(filter.index).id);
            }
        }

        // For example, page 0 sends pn "1" and page 2 sends "3".
        params.put("pn", (page + 1) + "");

        final ConnInfoClient request = new ConnInfoClient("/classification/lists");
        currentRequest = request;
        request.get(params, new StrictJsonHandler<NovelListResponse>() {
            @Override
            public void onSuccess(@NonNull NovelListResponse data) {
                // A newer request started in the meantime, so this reply belongs to outdated
                // filters or an outdated page and is dropped.
                if (request != currentRequest) {
                    return;
                }
                if (data.novels.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    // Page 0 means a first load or a filter change, so the list is replaced and
                    // scrolled to its top.
                    if (page == 0) {
                        adapter.setBooks(data.novels, data.sortType);
                        listView.setSelection(0);
                    } else {
                        adapter.addBooks(data.novels);
                    }
                    page++;
                } else {
                    // An empty reply ends paging; only an empty first-page reply clears the list
                    // and shows the empty layout.
                    listView.setPullLoadEnable(false);
                    if (page == 0) {
                        adapter.clear();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish doesn't check currentRequest, so a reply dropped as stale still stops
                // the load-more footer.
                listView.stopLoadMore();
            }

            @Override
            protected void preHandle(BaseResponse data) {
                super.preHandle(data);
                // On the first page the empty layout is shown here, and onSuccess hides it again
                // when novels come back.
                if (page == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Expands the large panel from 40 to 160 dp while fading the small bar out, both over 150 ms.
     * It does nothing before the views exist, while another animation runs, or when filterHidden
     * says the panel is already expanded.
     */
    private void showFilterPanel() {
        if (smallFilterView == null || bigFilterView == null || isAnimating) {
            return;
        }

        if (filterHidden) {
            return;
        }

        splitView.setVisibility(View.VISIBLE); // 分割线

        isAnimating = true;
        ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(smallFilterView, "alpha", 1.0f, 0f);
        objAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flags change only here, at the end of the fade. The height animation runs
                // for the same duration, so the state doesn't flip before the panel has finished
                // growing.
                smallFilterView.setVisibility(View.GONE);
                filterHidden = true;
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The dp values are converted to pixels so the heights match on any screen density.
        ValueAnimator vAnim2 = ValueAnimator.ofInt(ScreenUtils.dp2px(getContext(), 40.0F), ScreenUtils.dp2px(getContext(), 160.0F));
        final ViewGroup.LayoutParams params = bigFilterView.getLayoutParams();
        vAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current pixel height into the panel's layout params and
                // lays the panel out again.
                params.height = (Integer) animation.getAnimatedValue();
                bigFilterView.setLayoutParams(params);
                bigFilterView.requestLayout();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150L);
        animatorSet.playTogether(objAnim1, vAnim2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The zero-distance scroll is posted so it runs on a later main-thread pass rather
                // than inside the animation callback.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollBy(0, 0);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Reverse of showFilterPanel: shrinks the large panel from 160 to 40 dp while fading the small
     * bar in, and returns early when the panel is already collapsed.
     */
    private void hideFilterPanel() {
        if (smallFilterView == null || bigFilterView == null || isAnimating) {
            return;
        }

        if (!filterHidden) {
            return;
        }
        splitView.setVisibility(View.GONE); // 分割线
        isAnimating = true;
        ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(smallFilterView, "alpha", 0f, 1.0f);
        objAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar is made visible as the fade starts, so its alpha rise from 0 can be
                // seen.
                smallFilterView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Records the collapsed state and frees the guard for the next scroll event.
                filterHidden = false;
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator vAnim2 = ValueAnimator.ofInt(ScreenUtils.dp2px(getContext(), 160.0F), ScreenUtils.dp2px(getContext(), 40.0F));
        final ViewGroup.LayoutParams params = bigFilterView.getLayoutParams();

        vAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                bigFilterView.setLayoutParams(params);
                bigFilterView.requestLayout();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150L);
        animatorSet.playTogether(objAnim1, vAnim2);
        animatorSet.start();
    }
}
