/*
 * Turns a ViewPager into a carousel that turns pages on a timer. startAutoScroll posts message 0
 * to a Handler, and each delivery moves one page with scrollToNextItem and posts the next tick
 * after interval, until stopAutoScroll removes it. Touches pause the timer on down and restart it
 * on up. The slide border mode decides what happens when the user drags past the first or last
 * page. At construction the pager's private scroller is replaced by a CustomDurationScroller, so
 * timed page turns and other scrolls can run at different durations.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int DEFAULT_INTERVAL = 1500;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int SLIDE_BORDER_MODE_NONE = 0;

    public static final int SLIDE_BORDER_MODE_TO_PARENT = 1;
    public static final int SLIDE_BORDER_MODE_TO_SELF = 2;

    /**
     * Default delay in milliseconds between timed page turns, used by startAutoScroll() and by
     * every reschedule in the handler.
     */
    private long interval = 2000L;

    /**
     * Only DIRECTION_LEFT moves backwards; any other value moves forwards.
     */
    private int direction = DIRECTION_RIGHT;

    private boolean cycle = true;


    private boolean stopScrollWhenTouch = true;


    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;


    private boolean borderAnimation = true;

    private Handler handler;


    private double autoScrollDurationFactor = 1.0D;

    private double swipeScrollDurationFactor = 1.0D;

    /**
     * True between startAutoScroll and stopAutoScroll; a touch-down pauses the timer and arms
     * resumeOnUp only while this is set.
     */
    private boolean autoScrolling = false;

    private boolean resumeOnUp = false;

    private float currentTouchX = 0.0F;

    private float downTouchX = 0.0F;

    /**
     * Stays null if the reflective swap in initScroller fails, so the handler checks it before
     * changing duration factors.
     */
    private CustomDurationScroller scroller = null;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Swaps ViewPager's private scroller for one whose duration can be scaled
    private void initScroller() {
        try {
            // On any failure the exception is only printed, the stock scroller stays in place, and
            // this.scroller is left null.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field mInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            mInterpolator.setAccessible(true);
            this.scroller = new CustomDurationScroller(getContext(), (Interpolator) mInterpolator.get(null));
            mScroller.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler must exist before any start or stop call, since both use it; it is bound to the
     * Looper of the thread that constructs the view.
     */
    private void init() {
        this.handler = new ScrollHandler();
        initScroller();
    }

    /**
     * Removing the pending message first keeps at most one tick queued, so calling start again
     * restarts the countdown instead of adding a second timer.
     */
    private void scheduleScroll(long delay) {
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, delay);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int i = MotionEventCompat.getActionMasked(event);
        if (this.stopScrollWhenTouch) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. The pause happens only if scrolling was
            // active, and resumeOnUp makes the matching up restart it with the full interval.
            if ((i == 0) && (this.autoScrolling)) {
                this.resumeOnUp = true;
                stopAutoScroll();
            } else if ((event.getAction() == 1) && (this.resumeOnUp)) {
                startAutoScroll();
            }
        }
        int child;
        // Border handling runs only for TO_SELF and TO_PARENT. A drag counts as past the edge
        // when, on page 0, the finger has not moved left of its down point, or when, on the last
        // page, it has not moved right of it.
        if ((this.slideBorderMode == 2) || (this.slideBorderMode == 1)) {
            this.currentTouchX = event.getX();
            if (event.getAction() == 0) {
                this.downTouchX = this.currentTouchX;
            }
            child = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int size;
            if (adapter == null) {
                size = 0;
            } else {
                size = adapter.getCount();
            }
            if (((child == 0) && (this.downTouchX <= this.currentTouchX)) || ((child == size - 1) && (this.downTouchX >= this.currentTouchX))) {
                if (this.slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // TO_PARENT mode lets the parent take over the gesture at the edge.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (size > 1) {
                        // TO_SELF mode jumps to the mirrored page. For example, with 5 pages,
                        // page 0 goes to 4 and page 4 goes to 0.
                        setCurrentItem(size - child - 1, this.borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(event);
            }
        }
        // Outside an edge drag the parent is told not to intercept, so the pager keeps horizontal
        // gestures inside scrolling parents.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }


    /**
     * Does nothing with no adapter or fewer than two pages. Example with 5 pages moving right:
     * from page 4 the index becomes 5, which equals the count. With cycle on it jumps to page 0
     * using borderAnimation; with cycle off it stays put.
     */
    public void scrollToNextItem() {
        PagerAdapter adapter = getAdapter();
        int i = getCurrentItem();
        if (adapter != null) {
            int j = adapter.getCount();
            if (j <= 1) {
                return;
            }
            if (this.direction == DIRECTION_LEFT) {
                i -= 1;
            } else {
                i += 1;
            }
            if (i < 0) {
                if (this.cycle) {
                    setCurrentItem(j - 1, this.borderAnimation);
                }
            } else if (i == j) {
                if (this.cycle) {
                    setCurrentItem(0, this.borderAnimation);
                }
            } else {
                setCurrentItem(i, true);
            }
        }
    }

    public int getDirection() {
        if (this.direction == DIRECTION_LEFT) {
            return DIRECTION_LEFT;
        }
        return DIRECTION_RIGHT;
    }

    public long getInterval() {
        return this.interval;
    }

    public int getSlideBorderMode() {
        return this.slideBorderMode;
    }

    public boolean isCycle() {
        return this.cycle;
    }

    public boolean isStopScrollWhenTouch() {
        return this.stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        this.autoScrolling = true;
        scheduleScroll(this.interval);
    }

    public boolean isBorderAnimation() {
        return this.borderAnimation;
    }


    public void stopAutoScroll() {
        this.autoScrolling = false;
        this.handler.removeMessages(0);
    }


    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setSwipeScrollDurationFactor(double swipeScrollDurationFactor) {
        this.swipeScrollDurationFactor = swipeScrollDurationFactor;
    }

    /**
     * The first tick comes after delay; every later one uses interval.
     */
    public void startAutoScroll(int delay) {
        this.autoScrolling = true;
        scheduleScroll(delay);
    }

    private class ScrollHandler extends Handler {
        private ScrollHandler() {
        }


        @Override
        public void handleMessage(Message message) {
            // The auto-scroll factor is set before the page turn and the swipe factor is restored
            // after it, so only a scroll started inside scrollToNextItem uses the auto factor. For
            // example, 3.0 makes timed turns three times as long as the stock duration, while
            // other scrolls use swipeScrollDurationFactor.
            super.handleMessage(message);
            if (message.what == 0) {
                if (AutoScrollViewPager.this.scroller != null) {
                    AutoScrollViewPager.this.scroller.setScrollFactor(AutoScrollViewPager.this.autoScrollDurationFactor);
                }
                AutoScrollViewPager.this.scrollToNextItem();
                if (AutoScrollViewPager.this.scroller != null) {
                    AutoScrollViewPager.this.scroller.setScrollFactor(AutoScrollViewPager.this.swipeScrollDurationFactor);
                }
                // Rescheduling after every tick keeps the loop running until stopAutoScroll clears
                // the queue.
                AutoScrollViewPager.this.scheduleScroll(AutoScrollViewPager.this.interval);
            }
        }
    }
}
