/*
 * Delivers a loaded comment list response, or a failure that carries no error detail.
 */
package com.apps.tens.find.ainannt;

import com.apps.tens.find.fihat.CommentListResponse;

/**
 * 评论列表查询的回调
 */
public interface CommentListCallback {
    void onLoaded(CommentListResponse response);

    void onError();
}
