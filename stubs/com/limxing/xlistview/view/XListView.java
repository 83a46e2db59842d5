package com.limxing.xlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for XListView (not served by any registry): a ListView with a pull-down header that
 * calls the listener's onRefresh when pulled far enough and let go, and a footer that calls
 * onLoadMore when tapped or when a scroll comes to rest at the end of the list. The caller ends each with
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    private TextView header;
    private TextView footer;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private int pulled;
    private String headerText;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 0, 0, 0);
        header.setText("Pull to refresh");
        header.setVisibility(View.GONE);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding * 2, 0, padding * 2);
        footer.setText("Load more");
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            resetHeader();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            footer.setText("Load more");
        }
    }

    /** Text shown in the header, e.g. when the list was last refreshed. */
    public void setHeaderText(String text) {
        headerText = text;
        header.setText(text);
    }

    public void setFooterText(int resId) {
        footer.setVisibility(View.VISIBLE);
        footer.setText(resId);
    }

    /** Shows the refreshing header and calls onRefresh, as if the user had pulled. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        header.setText("Refreshing...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends a refresh; with updateTime the header remembers when it happened. */
    public void stopRefresh(boolean updateTime) {
        refreshing = false;
        if (updateTime) {
            headerText = "Refreshed " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        }
        resetHeader();
    }

    public void stopLoadMore() {
        loading = false;
        if (pullLoadEnabled) {
            footer.setText("Load more");
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("Loading...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void resetHeader() {
        pulled = 0;
        header.setPadding(0, 0, 0, 0);
        header.setText(headerText != null ? headerText : "Pull to refresh");
        header.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        int threshold = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    pulled = Math.max(0, pulled + (int) (dy / 2));
                    header.setVisibility(pulled > 0 ? View.VISIBLE : View.GONE);
                    header.setPadding(0, pulled / 2, 0, pulled / 2);
                    header.setText(pulled >= threshold ? "Release to refresh" : "Pull to refresh");
                    if (pulled > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (pulled > 0) {
                    resetHeader();
                }
                pulled = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (scrollState == SCROLL_STATE_IDLE && items > 0 && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
