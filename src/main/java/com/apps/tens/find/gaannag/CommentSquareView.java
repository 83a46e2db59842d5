/*
 * View contract for a comment square screen. It covers progress, empty, error and completion
 * states and the novel title and info being shown. It also holds the CommentItem list and last
 * time, and shows a summary of the latest reply.
 */
package com.apps.tens.find.gaannag;

import com.apps.tens.find.fihat.CommentItem;
import com.apps.tens.find.fihat.NovelDetail;

import java.util.ArrayList;

public interface CommentSquareView {
    void showProgress();
    void hideProgress();
    void showEmpty();
    void setNovelTitle(String novelTitle);
    String getNovelTitle();
    void showNovel(NovelDetail.NovelInfo novel);
    void onError();
    ArrayList<CommentItem> getComments();
    String getLastTime();
    void onComplete();
    void showReplyInfo(String novelTitle, String lastCommentContent, String lastTimeString, String lastCommentTitle);
}
