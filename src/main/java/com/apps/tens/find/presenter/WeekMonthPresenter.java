/*
 * Fetches week or month time-range data and hands it back to a view. getData turns the view's
 * week/month choice into a numeric type and asks the model, with this presenter as the callback.
 * Both callbacks stop the view's refresh indicator, and only success passes the bean on, which may
 * be null. setWeekMonthView must be called before getData.
 */
package com.apps.tens.find.presenter;

import com.apps.tens.find.HSellUpdatesActivity;
import com.apps.tens.find.ainannt.TimeRangeCallback;

public final class WeekMonthPresenter implements TimeRangeCallback {
    private com.apps.tens.find.viewinterface.WeekMonthView weekMonthView;
    private com.apps.tens.find.model.WeekMonthModel model;
    
    public WeekMonthPresenter() {
        super();
    }
    
    public final void setWeekMonthView(@org.jetbrains.annotations.NotNull()
    com.apps.tens.find.viewinterface.WeekMonthView weekMonthView) {
        this.weekMonthView = weekMonthView;
    }
    
    public final void getData() {
        // A fresh model is created on every call.
        this.model = new com.apps.tens.find.model.WeekMonthModel();
        // Example: a choice equal to HSellUpdatesActivity's WEEK value gives 1, and any other
        // value gives 2.
        int type = weekMonthView.getWeekOrMonth().equals(HSellUpdatesActivity.Companion.getWEEK()) ? 1 : 2;
        model.getData(weekMonthView.getFromSellOrUpdate(), type, this);
    }
    
    @java.lang.Override()
    public void onLoaded(@org.jetbrains.annotations.Nullable()
    com.apps.tens.find.fihat.TimeRange bean) {
        weekMonthView.stopRefresh();
        weekMonthView.onLoaded(bean);
    }
    
    @java.lang.Override()
    public void onError() {
        weekMonthView.stopRefresh();
    }
}
