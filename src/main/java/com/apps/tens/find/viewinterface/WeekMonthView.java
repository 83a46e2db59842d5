/*
 * A presenter reads which board and period to load, delivers the TimeRange result, then stops
 * refreshing.
 */
package com.apps.tens.find.viewinterface;

import com.apps.tens.find.fihat.TimeRange;

/**
 * One week or month board as its presenter drives it (WeekMonthFragement).
 */
public interface WeekMonthView {
    String getFromSellOrUpdate();

    String getWeekOrMonth();

    void onLoaded(TimeRange result);

    void stopRefresh();
}
