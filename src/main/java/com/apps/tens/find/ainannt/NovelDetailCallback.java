/*
 * Delivers a loaded NovelDetail, or a failure that carries no error detail.
 */
package com.apps.tens.find.ainannt;

import com.apps.tens.find.fihat.NovelDetail;

/**
 * 获取书籍详情接口回调方法
 */
public interface NovelDetailCallback {
    void onLoaded(NovelDetail response);

    void onError();
}
