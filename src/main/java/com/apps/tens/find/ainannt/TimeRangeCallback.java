/*
 * Delivers a loaded TimeRange, or a failure that carries no error detail.
 */
package com.apps.tens.find.ainannt;

import com.apps.tens.find.fihat.TimeRange;

/**
 * 时间范围查询回调
 */
public interface TimeRangeCallback {
    void onLoaded(TimeRange info);

    void onError();
}
