/*
 * A presenter reads the refresh type, paging parameter and list here and fills the list. It then
 * sets whether more can load and ends refreshing or paging.
 */
package com.apps.tens.find.viewinterface;

import com.apps.tens.find.fihat.CommentReply;

import java.util.ArrayList;

/**
 * The reply reminder list as its presenter drives it (ReplyAlertActivity).
 */
public interface ReplyRemindView {
    String getRefreshType();

    String getLastLoadParameter();

    ArrayList<CommentReply> getList();

    void haveLoadMore();

    void noLoadMore();

    void notifityDataChanged();

    void stopRefresh();

    void stopLoadMore();
}
