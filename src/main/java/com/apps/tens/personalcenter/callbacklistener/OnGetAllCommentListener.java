/*
 * A callback contract where onGetAllCommentEnd follows every request, so work that must run after
 * both success and failure belongs there.
 */
package com.apps.tens.personalcenter.callbacklistener;

import com.apps.tens.personalcenter.ntafff.CommentList;

/**
 * Reply of CommentModel.getAllCommentOrReward: onSuccess with the page (may be null), then
 * onGetAllCommentEnd once the request has ended, whatever its outcome.
 */
public interface OnGetAllCommentListener {
    void onSuccess(CommentList data);

    void onGetAllCommentEnd();
}
