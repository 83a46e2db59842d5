/*
 * Drives the book search screen: typing fetches realtime suggestions, an explicit search pages
 * results by the last novel id, a history of at most five keywords is kept in preferences, and up
 * to four recommended books are shown. Suggestions and search results share one SearchAdapter and
 * list, so lastKeyword decides which may write to it. startSearch records the keyword before
 * setting the field's text, and suggestion responses for that keyword are dropped. The auxiliary
 * layout comes back whenever suggestions or results are empty and is hidden when they arrive. The
 * static searchHint, read in onCreate, supplies the hint and the keyword searched when the field
 * is empty.
 */
package com.apps.tens.search;

import com.apps.tens.common.utils.ScreenUtils;

import com.apps.tens.common.utils.AnalyticsTracker;

import com.apps.tens.common.ainannt.ConnInfoClient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import platform.http.handler.StrictJsonHandler;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.widget.xflow.XFlowLayout;
import com.limxing.xlistview.view.XListView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.handler.JsonArrayHandler;

public class NovelSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, XListView.IXListViewListener {
    /**
     * Read in onCreate for the field's hint, with defaultHint used when it is empty; startSearch
     * also searches this hint when the field is left blank.
     */
    public static String searchHint = "";
    private EditText keywordEdit;
    private View clearButton;
    private XListView resultList;
    /**
     * Shared by suggestions and search results; whichever response is applied last sets its
     * contents.
     */
    private SearchAdapter resultAdapter;

    private XFlowLayout historyTagsLayout;
    private ImageView historyDeleteButton;

    /**
     * Keyword of the most recent full search. afterTextChanged skips suggestion fetches for it,
     * and suggestion responses for it are discarded so they cannot replace its results.
     */
    private String lastKeyword = "";
    private LinearLayout auxLayout;
    private LinearLayout recommendLayout;
    /**
     * In-memory history, newest first, mirrored as a JSON array under the search_history
     * preference by saveSearchHistory.
     */
    private ArrayList<String> searchHistory;
    private LinearLayout emptyView;
    private ViewGroup historyView;
    /**
     * Prompt shown when no searchHint is set; startSearch treats a hint equal to this as no
     * keyword at all.
     */
    private String defaultHint = "请输入书名、作者或主要人物";

    private TextView titleView;

    TextView extraTextView;

    TextView secondExtraTextView;

    /**
     * Four fixed recommendation slots with the same child ids; loadRecommendedBooks fills slot n
     * from item n-1 of the first recommendation.
     */
    private RelativeLayout novel1View;

    ImageView novel1CoverView;

    TextView novel1NameView;

    TextView novel1TagView;

    TextView novel1AuthorView;

    ImageView novel1AudioIcon;

    TextView novel1IntroView;

    private RelativeLayout novel2View;

    ImageView novel2CoverView;

    TextView novel2NameView;

    TextView novel2TagView;

    TextView novel2AuthorView;

    ImageView novel2AudioIcon;

    TextView novel2IntroView;

    private RelativeLayout novel3View;

    ImageView novel3CoverView;

    TextView novel3NameView;

    TextView novel3TagView;

    TextView novel3AuthorView;

    ImageView novel3AudioIcon;

    TextView novel3IntroView;

    private RelativeLayout novel4View;

    ImageView novel4CoverView;

    TextView novel4NameView;

    TextView novel4TagView;

    TextView novel4AuthorView;

    ImageView novel4AudioIcon;

    TextView novel4IntroView;



    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);

        // Loaded before refreshHistory further down reads it.
        searchHistory = readSearchHistory();

        auxLayout = (LinearLayout) findViewById(R.id.ll_aux);
        emptyView = (LinearLayout) findViewById(R.id.search_none);
        historyView = (ViewGroup) findViewById(R.id.rl_history);
        historyDeleteButton = findViewById(R.id.iv_search_history_delete);
        historyDeleteButton.setOnClickListener(this);
        historyTagsLayout = findViewById(R.id.fl_search_history);

        recommendLayout = (LinearLayout) findViewById(R.id.ll_search_rec);
        titleView = (TextView) findViewById(R.id.tv_title);

        novel1View = (RelativeLayout) findViewById(R.id.novel_1_view);
        novel2View = (RelativeLayout) findViewById(R.id.novel_2_view);
        novel3View = (RelativeLayout) findViewById(R.id.novel_3_view);
        novel4View = (RelativeLayout) findViewById(R.id.novel_4_view);

        novel1CoverView = novel1View.findViewById(R.id.novel_cover_image_view);
        novel1NameView = novel1View.findViewById(R.id.novel_name_text_view);
        novel1TagView = novel1View.findViewById(R.id.novel_tag_text_view);
        novel1AuthorView = novel1View.findViewById(R.id.novel_author_text_view);
        // Each slot hides its author/audio separator here, and its audio icon is hidden again when
        // the slot is filled.
        novel1View.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel1AudioIcon = novel1View.findViewById(R.id.novel_audio_image_view);
        novel1IntroView = novel1View.findViewById(R.id.novel_introduction_text_view);

        novel2CoverView = novel2View.findViewById(R.id.novel_cover_image_view);
        novel2NameView = novel2View.findViewById(R.id.novel_name_text_view);
        novel2TagView = novel2View.findViewById(R.id.novel_tag_text_view);
        novel2AuthorView = novel2View.findViewById(R.id.novel_author_text_view);
        novel2View.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel2AudioIcon = novel2View.findViewById(R.id.novel_audio_image_view);
        novel2IntroView = novel2View.findViewById(R.id.novel_introduction_text_view);

        novel3CoverView = novel3View.findViewById(R.id.novel_cover_image_view);
        novel3NameView = novel3View.findViewById(R.id.novel_name_text_view);
        novel3TagView = novel3View.findViewById(R.id.novel_tag_text_view);
        novel3AuthorView = novel3View.findViewById(R.id.novel_author_text_view);
        novel3View.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel3AudioIcon = novel3View.findViewById(R.id.novel_audio_image_view);
        novel3IntroView = novel3View.findViewById(R.id.novel_introduction_text_view);

        novel4CoverView = novel4View.findViewById(R.id.novel_cover_image_view);
        novel4NameView = novel4View.findViewById(R.id.novel_name_text_view);
        novel4TagView = novel4View.findViewById(R.id.novel_tag_text_view);
        novel4AuthorView = novel4View.findViewById(R.id.novel_author_text_view);
        novel4View.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel4AudioIcon = novel4View.findViewById(R.id.novel_audio_image_view);
        novel4IntroView = novel4View.findViewById(R.id.novel_introduction_text_view);


        // Touching the auxiliary area dismisses the keyboard; returning false leaves the event for
        // normal handling.
        auxLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        keywordEdit = findViewById(R.id.search_activity_keyword_edit_text);
        keywordEdit.setHint(TextUtils.isEmpty(searchHint) ? defaultHint : searchHint);
        keywordEdit.addTextChangedListener(this);

        clearButton = findViewById(R.id.search_activity_clear_button);
        clearButton.setOnClickListener(this);

        resultAdapter = new SearchAdapter(this);
        resultList = findViewById(R.id.search_result_list_view);
        resultList.setAdapter(resultAdapter);
        // Both pull gestures start off; startSearch and non-empty result pages turn load-more on,
        // which then calls onLoadMore.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(false);
        resultList.setXListViewListener(this);
        // Every editor action is consumed by returning true, but only the keyboard's search action
        // starts a search.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                }
                return true;
            }
        });
        // Any scroll state change hides the keyboard, and AnalyticsTracker.init runs again each
        // time scrolling comes to rest.
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                hideKeyboard();
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.init();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Shows the history section, requests recommendations, raises the keyboard after a delay,
        // and fetches suggestions only if the field already holds text.
        refreshHistory();
        loadRecommendedBooks();
        showKeyboardDelayed();
        loadRealtimeSuggestions();
        AnalyticsTracker.init();
    }

    /**
     * Toggles the clear button, then fetches suggestions unless the text equals lastKeyword;
     * startSearch and history taps set lastKeyword before changing the text, so their own setText
     * calls trigger no fetch.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        String keyword = keywordEdit.getText().toString();
        if (!keyword.equals(lastKeyword)) {
            loadRealtimeSuggestions();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /**
     * Called by the list's load-more gesture; passing false appends the next page after the
     * current results.
     */
    @Override
    public void onLoadMore() {
        loadSearchResults(false);
    }

    /**
     * Left empty because pull refresh is turned off in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.search_activity_clear_button:
                resetSearch();
                break;
            case R.id.search_button:
                startSearch();
                break;
            case R.id.iv_search_history_delete:
                clearSearchHistory();
                break;
        }
    }

    /**
     * Empties both the stored preference and the in-memory list, then hides the history section.
     */
    public void clearSearchHistory() {
        PrefsStore.setString("search_history", "");
        searchHistory.clear();
        historyView.setVisibility(View.GONE);
    }

    /**
     * Requests /book/search with the field's current text, not the adapter's keyword, which here
     * only forces a new search when null. A new search sends type new and last_id 0; otherwise
     * type next and the novelId of the last shown item as cursor, e.g. three shown items whose
     * last has novelId 87 give last_id 87.
     */
    private void loadSearchResults(boolean isNew) {
        String keyword = resultAdapter.getKeyword();
        ArrayList<SearchBookItem> old = resultAdapter.getItems();
        // Start a new search unless there are results to append the next page to
        boolean newSearch = isNew || keyword == null || old == null || old.size() == 0;

        Map<String, String> params = new HashMap<>();
        params.put("words", keywordEdit.getText().toString());
        if (newSearch) {
            params.put("type", "new");
            params.put("last_id", "0");
        } else {
            params.put("type", "next");
            // old is non-empty here, since newSearch is false only when it holds items.
            params.put("last_id", old.get(old.size() - 1).novelId);
        }

        new ConnInfoClient("/book/search").get(
                params,
                new StrictJsonHandler<SearchResponse>() {
                    @Override
                    public void onSuccess(@NonNull SearchResponse data) {
                        // An empty page means nothing more to load, so load-more is turned off; a
                        // non-empty page shows the list and keeps load-more on.
                        if (data.list == null || data.list.size() == 0) {
                            resultList.setPullLoadEnable(false);
                        } else {
                            resultList.setVisibility(View.VISIBLE);
                            resultList.setPullLoadEnable(true);
                        }
                        // Builds the full list from old, captured when the request was sent,
                        // followed by the new page; a new search starts from an empty list.
                        ArrayList<SearchBookItem> newList = new ArrayList<>();
                        if (!newSearch) {
                            newList.addAll(old);
                        }
                        if (data.list != null) {
                            newList.addAll(data.list);
                        }
                        // Only an empty combined list counts as no result; an empty next page
                        // after earlier items keeps them shown.
                        if (newList.size() == 0) {
                            showNoResult();
                        } else {
                            auxLayout.setVisibility(View.GONE);
                        }
                        // The count goes in as text together with the full list, replacing the
                        // adapter's data.
                        resultAdapter.setData(data.cnt + "", newList);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        resultList.stopLoadMore();
                    }
                }
        );

    }

    /**
     * Fetches /book/search_real_time for the current text, sending nothing for an empty field; the
     * keyword is captured so the response can be matched against the field later.
     */
    private void loadRealtimeSuggestions() {
        final String keyword = keywordEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("words", keyword);

        new ConnInfoClient("/book/search_real_time").get(
                params,
                new JsonArrayHandler<SearchBookItem>() {
                    // Also discards the response when keyword equals lastKeyword, since a full
                    // search for it is already under way and setData here would replace its
                    // results.
                    @Override
                    public void onSuccess(@NonNull ArrayList<SearchBookItem> books) {
                        // Ignore suggestions for a keyword that has since changed
                        if (!keyword.equals(keywordEdit.getText().toString())
                                || keyword.equals(lastKeyword)) {
                            return;
                        }

                        // No suggestions brings back the auxiliary layout, while any suggestions
                        // hide it and show the list. Either way the adapter gets the list with a
                        // null first argument, and load-more stays off because suggestions are not
                        // paged.
                        if (books.size() == 0) {
                            auxLayout.setVisibility(View.VISIBLE);
                        } else {
                            auxLayout.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                        }
                        resultAdapter.setData(null, books);
                        resultList.setPullLoadEnable(false);
                    }
                }
        );
    }

    /**
     * An empty field falls back to the hint, so a searchHint of X searches X, while the default
     * prompt aborts. It then enables load-more, shows loading and clears the adapter. lastKeyword
     * is recorded before setText so the text change fetches no suggestions, and the keyword is
     * written into the field because loadSearchResults reads the field. Last it requests the first
     * page and saves the history.
     */
    public void startSearch() {
        String keyword = keywordEdit.getText().toString();
        if (keyword.length() == 0) {
            keyword = keywordEdit.getHint().toString();
            if (defaultHint.equals(keyword)) {
                return;
            }
        }

        resultList.setPullLoadEnable(true);
        showLoading2();
        hideKeyboard();
        resultAdapter.setData(null, null);
        lastKeyword = keyword;
        keywordEdit.setText(keyword);
        loadSearchResults(true);
        saveSearchHistory(keyword);
    }

    // Moves the keyword to the front of the history and keeps at most five entries
    private void saveSearchHistory(String key) {
        // Removes every copy of the key, and continue skips i++ after a removal so the shifted
        // element is checked too. Example: [a,b,c,d,e] with key f becomes [f,a,b,c,d,e] and the
        // tail e is dropped, while key c gives [c,a,b,d,e].
        int i = 0;
        while (i < searchHistory.size()) {
            if (key.equals(searchHistory.get(i))) {
                searchHistory.remove(i);
                continue;
            }
            i++;
        }
        searchHistory.add(0, key);
        if (searchHistory.size() > 5) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        // Persists and redraws the tags on every save, so the stored and shown history follow the
        // list.
        String history = JSON.toJSONString(searchHistory);
        PrefsStore.setString("search_history", history);
        showHistoryTags(searchHistory);
    }

    /**
     * Parses the stored JSON array; when the parser yields null, a new empty list is returned so
     * callers never see null.
     */
    private ArrayList<String> readSearchHistory() {
        String history = PrefsStore.getString("search_history", "");
        List<String> list = JSON.parseArray(history, String.class);
        if (list != null) {
            return (ArrayList<String>) list;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Runs 200 ms later on a Handler, after onCreate has returned, and does nothing if the input
     * service or the field is unavailable.
     */
    private void showKeyboardDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager == null || keywordEdit == null) {
                    return;
                }
                inputManager.showSoftInput(keywordEdit, 2);
            }
        }, 200);
    }

    /**
     * Clearing the text fires afterTextChanged, which hides the clear button and fetches nothing
     * for an empty field; the list is hidden and the history and auxiliary area come back.
     */
    private void resetSearch() {
        refreshHistory();
        emptyView.setVisibility(View.GONE);
        keywordEdit.setText("");
        resultList.setVisibility(View.GONE);
        auxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a search yields no items at all: the auxiliary area and empty view are shown and
     * history is hidden.
     */
    private void showNoResult() {
        auxLayout.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests /recommend/book for the book_search page and uses only the first slot. If it has
     * items, its title and up to four items fill the fixed slots, each reporting an impression
     * with its link and passing that link to PushRouter.dispatch on click; otherwise the whole
     * block is hidden.
     */
    private void loadRecommendedBooks(){
        Map<String, String> params = new HashMap<>();
        params.put("page", "book_search");
        new ConnInfoClient("/recommend/book").get(
                params,
                new JsonArrayHandler<OperationSlot>() {
                    @Override
                    public void onSuccess(@NonNull ArrayList<OperationSlot> recommendations) {
                        if ((recommendations.size() > 0)
                                && (recommendations.get(0).items.size() > 0)) {
                            recommendLayout.setVisibility(View.VISIBLE);
                            final OperationSlot recommendation = recommendations.get(0);
                            titleView.setText(recommendation.title);

                            if (recommendation.items.size() > 0) {
                                novel1View.setVisibility(View.VISIBLE);
                                novel1AudioIcon.setVisibility(View.GONE);
                                final OperationSlot.SlotItem item =
                                        recommendation.items.get(0);
                                ImageLoader.displayImage(novel1CoverView,
                                        item.cover, R.drawable.common_image_not_loaded_70_90);
                                novel1NameView.setText(Html.fromHtml(item.name));
                                novel1NameView.setMaxLines(1);
                                // The tag's HTML is parsed, then joined as plain text with isDone
                                // by a middle dot.
                                novel1TagView.setText(Html.fromHtml(item.tagName) + "·" + item.isDone);
                                novel1AuthorView.setText(item.author);
                                novel1IntroView.setText(Html.fromHtml(item.description));
                                AnalyticsTracker.reportImpression(item.link);
                                novel1View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PushRouter.dispatch(NovelSearchActivity.this, item.link);
                                    }
                                });
                            }

                            if (recommendation.items.size() > 1) {
                                novel2View.setVisibility(View.VISIBLE);
                                novel2AudioIcon.setVisibility(View.GONE);
                                final OperationSlot.SlotItem item =
                                        recommendation.items.get(1);
                                ImageLoader.displayImage(novel2CoverView,
                                        item.cover, R.drawable.common_image_not_loaded_70_90);
                                novel2NameView.setText(Html.fromHtml(item.name));
                                novel2NameView.setMaxLines(1);
                                novel2TagView.setText(Html.fromHtml(item.tagName) + "·" + item.isDone);
                                novel2AuthorView.setText(item.author);
                                novel2IntroView.setText(Html.fromHtml(item.description));
                                AnalyticsTracker.reportImpression(item.link);
                                novel2View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PushRouter.dispatch(NovelSearchActivity.this, item.link);
                                    }
                                });
                            }

                            if (recommendation.items.size() > 2) {
                                novel3View.setVisibility(View.VISIBLE);
                                novel3AudioIcon.setVisibility(View.GONE);
                                final OperationSlot.SlotItem item =
                                        recommendation.items.get(2);
                                ImageLoader.displayImage(novel3CoverView,
                                        item.cover, R.drawable.common_image_not_loaded_70_90);
                                novel3NameView.setText(Html.fromHtml(item.name));
                                novel3NameView.setMaxLines(1);
                                novel3TagView.setText(Html.fromHtml(item.tagName) + "·" + item.isDone);
                                novel3AuthorView.setText(item.author);
                                novel3IntroView.setText(Html.fromHtml(item.description));
                                AnalyticsTracker.reportImpression(item.link);
                                novel3View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PushRouter.dispatch(NovelSearchActivity.this, item.link);
                                    }
                                });
                            }

                            if (recommendation.items.size() > 3) {
                                novel4View.setVisibility(View.VISIBLE);
                                novel4AudioIcon.setVisibility(View.GONE);
                                final OperationSlot.SlotItem item =
                                        recommendation.items.get(3);
                                ImageLoader.displayImage(novel4CoverView,
                                        item.cover, R.drawable.common_image_not_loaded_70_90);
                                novel4NameView.setText(Html.fromHtml(item.name));
                                novel4NameView.setMaxLines(1);
                                novel4TagView.setText(Html.fromHtml(item.tagName) + "·" + item.isDone);
                                novel4AuthorView.setText(item.author);
                                novel4IntroView.setText(Html.fromHtml(item.description));
                                AnalyticsTracker.reportImpression(item.link);
                                novel4View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PushRouter.dispatch(NovelSearchActivity.this, item.link);
                                    }
                                });
                            }
                        } else {
                            recommendLayout.setVisibility(View.GONE);
                        }

                    }
                }
        );

    }

    /**
     * Always shows the auxiliary area; the history section and its tags appear only when there is
     * history.
     */
    private void refreshHistory() {
        auxLayout.setVisibility(View.VISIBLE);
        if (searchHistory.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
            showHistoryTags(searchHistory);
        } else {
            historyView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every tag from scratch, so repeated calls never duplicate them. Margins are 6 dp,
     * horizontal padding 16 dp and vertical padding 10 raw pixels.
     */
    private void showHistoryTags(final List<String> histories) {
        historyTagsLayout.removeAllViews();
        historyTagsLayout.setGravity(Gravity.TOP);
        XFlowLayout.LayoutParams lp = new XFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScreenUtils.dp2px(this, 6f), ScreenUtils.dp2px(this, 6f),
                ScreenUtils.dp2px(this, 6f), ScreenUtils.dp2px(this, 6f));
        int delta = UIUtil.dip2px(this, 16.0);
        for (int i = 0; i < histories.size(); i++) {
            TextView tagTV = new TextView(this);
            tagTV.setPadding(delta, 10, delta, 10);
            tagTV.setSingleLine(true);
            tagTV.setEllipsize(TextUtils.TruncateAt.END);
            tagTV.setText(histories.get(i));
            tagTV.setTextSize(15);
            tagTV.setTextColor(getResources().getColor(R.color.c_333333));
            tagTV.setBackgroundColor(getResources().getColor(R.color.c_f3f4f5));
            // Each tag keeps its index; a click reads the list at that index, sets lastKeyword
            // before setText so no suggestions are fetched, and startSearch then moves the keyword
            // to the front.
            final int order = i;
            tagTV.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    lastKeyword = histories.get(order);
                    keywordEdit.setText(lastKeyword);
                    startSearch();
                }
            });
            historyTagsLayout.addView(tagTV, lp);
        }
    }

    /**
     * Hides the keyboard whenever the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }
}
