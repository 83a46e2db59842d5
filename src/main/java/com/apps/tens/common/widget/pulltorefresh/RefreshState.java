/*
 * Phases of PullToRefreshListView's touch and refresh cycle; PULL_TO_REFRESH doubles as idle.
 */
package com.apps.tens.common.widget.pulltorefresh;

enum RefreshState {
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH_HEADER,
    RELEASE_TO_REFRESH_FOOTER,
    REFRESHING_HEADER,
    REFRESHING_FOOTER;
}
