/*
 * Delivers a loaded FindInfo, or a failure that carries no error detail.
 */
package com.apps.tens.find.ainannt;

import com.apps.tens.find.fihat.FindInfo;

/**
 * 发现页信息查询回调
 */
public interface FindInfoCallback {
    void onLoaded(FindInfo info);

    void onError();
}
