/*
 * Declares a records view with an InviteList.InviteItem list and loading, content and empty
 * states.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.InviteList;

import java.util.ArrayList;

public interface RecordsView {
    String getTitle();

    void clearRecords();

    ArrayList<InviteList.InviteItem> getRecords();

    void hideEmpty();

    void showLoading();

    void showContent();

    String getEmptyText();

    void showEmpty();
}
