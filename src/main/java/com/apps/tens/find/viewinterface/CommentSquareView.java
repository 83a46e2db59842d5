/*
 * Declares the calls a presenter makes on the comment square screen. It reads the refresh type,
 * paging parameter and backing list, then pushes the find id, reply info and right button, and
 * ends refreshing or paging.
 */
package com.apps.tens.find.viewinterface;

import com.apps.tens.find.fihat.CommentItem;
import com.apps.tens.find.fihat.FindInfo;

import java.util.ArrayList;

/**
 * The comment square screen as its presenter drives it (CommentsSquareActivity).
 */
public interface CommentSquareView {
    String getRefreshType();

    String getLastLoadParameter();

    ArrayList<CommentItem> getList();

    void setSetFindId(String findId);

    void setReplyInfo(FindInfo.ReplyRemindInfo replyInfo);

    void setRightBtn(String title, String content, String imageUrl, String schema);

    void haveLoadMore();

    void noLoadMore();

    void notifityDataChanged();

    void stopRefresh();

    void stopLoadMore();
}
