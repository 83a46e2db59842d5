/*
 * Adds pull-down and pull-up refresh to a ListView by moving a header row's top margin and a
 * footer row's bottom margin as the finger drags. onTouchEvent measures vertical travel from the
 * touch start and moves the shared RefreshState between pull and release; on lift, a release state
 * starts refreshHeader or refreshFooter, which call the OnRefreshListener. The caller then calls
 * onRefreshComplete, which after short delays shows the done text and steps the margin back to
 * rest before returning to PULL_TO_REFRESH. The header is built in each constructor, the footer
 * only in setAdapter, so the adapter must be set before touches arrive.
 */
package com.apps.tens.common.widget.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.tens.R;

public class PullToRefreshListView extends ListView {
    /**
     * Read once from system resources; the 5, 10 and 40 used below are dp values multiplied by it,
     * e.g. density 2 makes the drag threshold 20 px.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    private static final float DRAG_THRESHOLD = 10 * DENSITY;
    private boolean canRefreshFooter = true;
    private boolean canRefreshHeader = true;
    private View footerProgress;
    private TextView footerText;
    private View footerView;
    /**
     * Resting bottom margin of the footer, read from its layout in setAdapter; snap-backs and
     * collapses return to it.
     */
    private int footerMargin;
    private View headerView;
    private View headerProgress;
    /**
     * Resting top margin of the header from its layout; pulls offset from it and collapses return
     * to it.
     */
    private int headerMargin;
    private TextView headerText;
    private OnRefreshListener refreshListener;
    /**
     * PULL_TO_REFRESH doubles as idle; the REFRESHING states last until the collapse animation
     * ends.
     */
    private RefreshState state = RefreshState.PULL_TO_REFRESH;
    /**
     * Y where the gesture started; 0 means unset and makes the next move use its own y.
     */
    private float touchStartY = 0;
    /**
     * Configured in initHeaderView to turn once per second around the view centre, forever; header
     * and footer progress views share it.
     */
    private final Animation rotateAnimation = new RotateAnimation(
            0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
    }

    public PullToRefreshListView(Context context) {
        super(context);
        initHeaderView();
    }

    private void initHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View headerContainer = inflater.inflate(R.layout.common_pull_to_refresh_list_header, PullToRefreshListView.this, false);
        headerView = headerContainer.findViewById(R.id.loading_header);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        // The layout's top margin becomes the resting value; the inner view, not the added
        // container, is the one whose margin moves.
        headerMargin = params.topMargin;
        headerProgress = headerView.findViewById(R.id.loading_header_progress_bar);
        headerText = (TextView) headerView.findViewById(R.id.loading_header_text);
        addHeaderView(headerContainer);
        setHeaderDividersEnabled(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    /**
     * Shrinks the refreshing row's margin by 5 dp every 41 ms, with Math.max stopping at the
     * resting value, then returns to PULL_TO_REFRESH. Example: density 2, resting -60 and margin 0
     * step -10, -20, ..., -60 in six posts. The state stays REFRESHING meanwhile, so touches skip
     * the pull logic until the row is back.
     */
    private void animateMarginsBack() {
        if (state == RefreshState.REFRESHING_HEADER) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            int currentTopMargin = params.topMargin;
            if (currentTopMargin != headerMargin) {
                params.topMargin = (int) Math.max(currentTopMargin - 5 * DENSITY, headerMargin);
                headerView.setLayoutParams(params);
                postDelayed(new Runnable() {
                            @Override
                            public void run() {
                    animateMarginsBack();
                            }
                        },
                        41 /* ms */);
            } else {

                state = RefreshState.PULL_TO_REFRESH;
            }
        }
        if (state == RefreshState.REFRESHING_FOOTER) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
            int currentBottomMargin = params.bottomMargin;
            if (currentBottomMargin != footerMargin) {
                params.bottomMargin = (int) Math.max(currentBottomMargin - 5 * DENSITY, footerMargin);
                footerView.setLayoutParams(params);
                postDelayed(new Runnable() {
                            @Override
                            public void run() {
                    animateMarginsBack();
                            }
                        },
                        41 /* ms */);
            } else {
                state = RefreshState.PULL_TO_REFRESH;
            }
        }
    }

    /**
     * Acts only while a refresh is in progress: stops the spin, hides the progress view, shows the
     * done text and starts the collapse after 300 ms for the header or 500 ms for the footer.
     */
    private void stopRefreshing() {
        if (state == RefreshState.REFRESHING_HEADER) {
            headerProgress.clearAnimation();
            headerProgress.setVisibility(View.INVISIBLE);
            headerText.setText(R.string.loading_done);
            postDelayed(new Runnable() {
                        @Override
                        public void run() {
                animateMarginsBack();
                        }
                    }, 300 /* ms */);
        }
        if (state == RefreshState.REFRESHING_FOOTER) {
            footerProgress.clearAnimation();
            footerProgress.setVisibility(View.INVISIBLE);
            footerText.setText(R.string.loading_done);
            postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateMarginsBack();
                        }
                    }, 500 /* ms */);
        }
    }

    /**
     * Lowers the header's top margin by 40 dp every 41 ms, clamped at 0, then starts the header
     * refresh. Example: density 2 and margin 150 step 150, 70, 0. A margin already at or below 0
     * goes straight to refreshing and stays where it is.
     */
    private void animateHeaderToRefreshing() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        int currentTopMargin = params.topMargin;
        if (currentTopMargin > 0) {
            params.topMargin = Math.max((int) (currentTopMargin - 40 * DENSITY), 0);
            headerView.setLayoutParams(params);
            postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateHeaderToRefreshing();
                        }
                    },
                    41 /* ms */);
        } else {
            state = RefreshState.REFRESHING_HEADER;
            headerProgress.startAnimation(rotateAnimation);
            headerText.setText(R.string.loading);
            // Scrolls up only when the header row, position 0, is off screen.
            if (getFirstVisiblePosition() != 0) {
                smoothScrollToPosition(0);
            }
            // Called with no null check, so setOnRefreshListener must have run.
            refreshListener.onHeaderRefresh();
        }
    }

    /**
     * Skips setLayoutParams when the margin is unchanged, avoiding a relayout on each move. The
     * progress view turns one degree per pixel of margin; Java's % keeps the sign, so -45 gives
     * -45 degrees.
     */
    private void setBottomMarginForFooter(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            footerView.setLayoutParams(params);
            footerProgress.setRotation(bottomMargin % 360);
        }
    }

    /**
     * Same as setBottomMarginForFooter, for the header's top margin and progress view.
     */
    private void setTopMarginForHeader(int topMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            headerView.setLayoutParams(params);
            headerProgress.setRotation(topMargin % 360);
        }
    }

    /**
     * Does nothing when header refresh is disabled; reached both from a released pull and from
     * code.
     */
    public void refreshHeader() {
        if (!canRefreshHeader) {
            return;
        }
        animateHeaderToRefreshing();
    }

    /**
     * Unlike the header, the footer appears at once: state, spin and a bottom margin of 0 are set
     * without stepping.
     */
    public void refreshFooter() {
        if (!canRefreshFooter) {
            return;
        }
        state = RefreshState.REFRESHING_FOOTER;
        footerProgress.startAnimation(rotateAnimation);
        footerText.setText(R.string.loading);
        setBottomMarginForFooter(0);
        // Once header or footer views exist, getAdapter() returns ListView's wrapping adapter, so
        // its last position is the footer row.
        if (getLastVisiblePosition() != getAdapter().getCount() - 1) {
            smoothScrollToPosition(getAdapter().getCount() - 1);
        }
        refreshListener.onFooterRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With both refreshes disabled, or during a refresh and its collapse, events go straight
        // to ListView and no margin changes.
        if (!canRefreshHeader && !canRefreshFooter) {
            return super.onTouchEvent(ev);
        }
        if (state == RefreshState.REFRESHING_HEADER || state == RefreshState.REFRESHING_FOOTER) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts idle and clears any spin left on either progress view;
                // footerProgress is null until setAdapter has run.
                state = RefreshState.PULL_TO_REFRESH;
                headerProgress.clearAnimation();
                footerProgress.clearAnimation();
                touchStartY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move with no recorded start, such as the first after a down that arrived
                // during a refresh, takes its own y as the start.
                if (touchStartY == 0f) {
                    touchStartY = ev.getY();
                }
                float delta = ev.getY() - touchStartY;
                // A pull down counts only past the threshold and while position 0, the header row,
                // is the first visible.
                if (canRefreshHeader &&
                        delta > DRAG_THRESHOLD &&
                        getFirstVisiblePosition() == 0) {
                    // Reads the margin before this move updates it, so the release state lags one
                    // event. Example: resting -60 and delta 100 set -60 + round(70) = 10, and the
                    // next move sees 10 > 0 and switches to release.
                    if (((ViewGroup.MarginLayoutParams) headerView.getLayoutParams()).topMargin > 0) {

                        state = RefreshState.RELEASE_TO_REFRESH_HEADER;
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.release_to_refresh);
                    } else {

                        state = RefreshState.PULL_TO_REFRESH;
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.pull_down_to_refresh);
                    }
                    setTopMarginForHeader(headerMargin + Math.round(delta * 0.7f));
                    setBottomMarginForFooter(footerMargin);
                } else if (canRefreshFooter &&
                        delta < -DRAG_THRESHOLD &&
                        getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    // Release applies once an earlier move has brought the bottom margin up to 0.
                    if (((ViewGroup.MarginLayoutParams) footerView.getLayoutParams()).bottomMargin < 0) {
                        state = RefreshState.PULL_TO_REFRESH;
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.pull_up_to_refresh);
                    } else {
                        state = RefreshState.RELEASE_TO_REFRESH_FOOTER;
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.release_to_refresh);
                    }
                    setTopMarginForHeader(headerMargin);
                    // Subtracting the negative delta raises the margin, capped at 0. Example:
                    // resting -50 with delta -30 gives -20; delta -80 gives 0. The cast truncates
                    // the float.
                    setBottomMarginForFooter((int)
                            Math.min(footerMargin - delta, 0));
                } else {
                    // Outside both zones the pull is dropped and both rows snap back to rest.
                    state = RefreshState.PULL_TO_REFRESH;
                    setTopMarginForHeader(headerMargin);
                    setBottomMarginForFooter(footerMargin);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only a release state starts a refresh; otherwise both rows snap back.
                if (state == RefreshState.PULL_TO_REFRESH) {
                    setTopMarginForHeader(headerMargin);
                    setBottomMarginForFooter(footerMargin);
                } else if (state == RefreshState.RELEASE_TO_REFRESH_HEADER) {
                    refreshHeader();
                } else if (state == RefreshState.RELEASE_TO_REFRESH_FOOTER) {
                    refreshFooter();
                }
                // Cleared so a later move arriving without a down re-seeds the start.
                touchStartY = 0;
                break;
            }
            // A cancelled gesture never starts a refresh.
            case MotionEvent.ACTION_CANCEL: {
                state = RefreshState.PULL_TO_REFRESH;
                setTopMarginForHeader(headerMargin);
                setBottomMarginForFooter(footerMargin);
                touchStartY = 0;
                break;
            }
        }
        // ListView still receives every event, so the list scrolls along with the pull.
        return super.onTouchEvent(ev);
    }

    public void setCanRefreshFooter(boolean canRefreshFooter) {
        this.canRefreshFooter = canRefreshFooter;
    }

    public void setCanRefreshHeader(boolean canRefreshHeader) {
        this.canRefreshHeader = canRefreshHeader;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Call once the listener's work is done; after 300 ms stopRefreshing runs and acts only if a
     * refresh state is still current. With the header's own 300 ms wait, its collapse starts about
     * 600 ms after this call.
     */
    public void onRefreshComplete() {
        postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshing();
                    }
                },
                300/* ms */);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call inflates and adds a new footer and repoints the footer fields at it. The
        // footer is added before super.setAdapter, as older ListView versions accept footer views
        // only before an adapter is set.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View footerContainer = inflater.inflate(R.layout.common_pull_to_refresh_list_footer, PullToRefreshListView.this, false);
        footerView = footerContainer.findViewById(R.id.loading_footer);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
        footerMargin = params.bottomMargin;
        footerProgress = footerView.findViewById(R.id.loading_footer_progress_bar);
        footerText = (TextView) footerView.findViewById(R.id.loading_footer_text);
        addFooterView(footerContainer);
        setFooterDividersEnabled(false);
        super.setAdapter(adapter);
    }
}
