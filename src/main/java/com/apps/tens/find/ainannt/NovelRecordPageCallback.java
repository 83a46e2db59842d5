/*
 * Delivers a loaded NovelRecordPage, or a failure that carries no error detail.
 */
package com.apps.tens.find.ainannt;

import com.apps.tens.personalcenter.ntafff.NovelRecordPage;

/**
 * 查询结果回调接口
 */
public interface NovelRecordPageCallback {
    void onLoaded(NovelRecordPage response);

    void onError();
}
