/*
 * Declares a pay-list view that takes a Comment request and shows a list, loading or empty state.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.ainannt.Comment;

public interface PayView {
    String getTitle();

    void clearPayList();

    void setRequest(Comment request);

    void showPayList();

    void showLoading();

    void showEmpty();
}
