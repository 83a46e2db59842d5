package com.apps.tens.find.gaannag;

import com.apps.tens.find.fihat.NovelDetail;

/**
 * View contract that displays a loaded NovelDetail, reports errors, and supplies a title and
 * content.
 */
public interface DetailPresenter {
    String getTitle();
    String getContent();
    void showDetail(NovelDetail bean);
    void onError();
}
