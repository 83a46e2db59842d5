package com.apps.tens.find.gaannag;

import com.apps.tens.find.fihat.CommentReply;

import java.util.ArrayList;

/**
 * View contract for a paged reply list. It covers progress, empty, error and completion states,
 * and exposes the novel id, its CommentReply list and the last time.
 */
public interface ListPresenter {
    void showProgress();
    void hideProgress();
    void showEmpty();
    String getNovelId();
    void onError();
    ArrayList<CommentReply> getComments();
    String getLastTime();
    void onComplete();
}
