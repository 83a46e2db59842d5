/*
 * Subclasses implement onNoRepeatClick instead of onClick. Each listener instance keeps its own
 * last time, so views sharing one instance also share its throttle.
 */
package com.apps.tens.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on a click only when at least MIN_CLICK_INTERVAL ms have gone by
 * since the last click it passed on, so a double tap does not run an action twice.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500L;

    /**
     * Starts at -500 so the very first click passes. Example: clicks at 1000 ms and 1300 ms; the
     * second is dropped because 300 < 500.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }

    public abstract void onNoRepeatClick(View v);
}
