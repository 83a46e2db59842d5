/*
 * Declares a view that exposes notice fields and a notice list, with loading, empty and shown
 * states.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.UserCommentPage;

import java.util.ArrayList;

public interface NoticeView {
    void showLoading();

    void showNotices();

    void clearNotices();

    String getNoticeTitle();

    String getNoticeDate();

    void showNoticeEmpty();

    String getNoticeType();

    String getNoticeBody();

    /**
     * Pairs with showLoading to end the loading state.
     */
    void hideLoading();

    ArrayList<UserCommentPage.CommentItem> getNoticeList();
}
