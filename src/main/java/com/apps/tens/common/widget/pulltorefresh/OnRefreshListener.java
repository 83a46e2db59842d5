/*
 * Callbacks PullToRefreshListView makes when a footer or header refresh starts.
 */
package com.apps.tens.common.widget.pulltorefresh;

public interface OnRefreshListener {
    void onFooterRefresh();
    void onHeaderRefresh();
}
