/*
 * Declares what a comment list screen must provide: loading, empty and error state changes, access
 * to the comment list and page, and the novel id, last comment id, load time and tag used to build
 * requests.
 */
package com.apps.tens.novelcomments.callback;

import androidx.annotation.NonNull;

import com.apps.tens.ainannt.Comment;

import java.util.ArrayList;

public interface NovelCommentsView {
    void reset();

    void refreshComments();

    ArrayList<Comment> getComments();

    void hideLoading();

    void showEmpty();

    void showError();

    void showProgress();

    void setCurrentPage(int page);

    String getLastCommentId();

    String getNovelId();

    long getLoadTime();

    String getRequestTag();

    void addComment(@NonNull Comment comment);
}
