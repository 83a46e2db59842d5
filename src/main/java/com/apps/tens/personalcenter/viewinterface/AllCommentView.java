/*
 * The presenter reads the list type, user id, paging cursor and refresh mode from this view and
 * reports the paging state back to it.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.UserCommentPage;

import java.util.ArrayList;

/**
 * The all-comments (or rewards) list screen as AllCommentPresenter drives it.
 */
public interface AllCommentView {
    String getType();

    String getPersonalId();

    String getLastLoadParameter();

    /**
     * "new" for a reload, "next" for the following page.
     */
    String getRefreshType();

    ArrayList<UserCommentPage.CommentItem> getList();

    void haveLoadMore();

    void noLoadMore();

    void stopRefresh();

    void stopLoadMore();

    void notifityDataChanged();
}
