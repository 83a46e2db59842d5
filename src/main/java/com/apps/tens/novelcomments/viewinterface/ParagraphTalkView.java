/*
 * A presenter reads the novel id, order number, load type and last time here and fills the talk
 * list. It then updates the novel info, talk count, paging state and indicators.
 */
package com.apps.tens.novelcomments.viewinterface;

import com.apps.tens.ainannt.Comment;
import com.apps.tens.personalcenter.ntafff.NovelInfo;

import java.util.ArrayList;

/**
 * View side of a chapter's discussion list (ParaTalkListActivity), driven by
 * ParagraphTalkListPresenter: the request keys and paging cursor, and the list and count displays.
 */
public interface ParagraphTalkView {
    String getNovelId();

    String getOrderNum();

    /** "new" loads from the start, "next" loads the following page. */
    String getType();

    ArrayList<Comment> getTalkList();

    long getLastTime();

    void haveLoadMore();

    void noLoadMore();

    void setNovelInfo(NovelInfo novelInfo);

    void setTalkNum(int num);

    void notifyDataChanged();

    void stopLoadMore();

    void stopRefresh();

    void showSoft();
}
