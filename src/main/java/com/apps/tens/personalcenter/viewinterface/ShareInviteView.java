/*
 * Contract a presenter uses to page invite history: the view supplies the request type, the last
 * time value and the list it fills, and receives paging and refresh-end callbacks.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.InviteList;

import java.util.ArrayList;

/**
 * The invite history screen as ShareInvitePresenter drives it.
 */
public interface ShareInviteView {
    /**
     * "new" for a reload, "next" for the following page.
     */
    String getType();

    String getLastTime();

    ArrayList<InviteList.InviteItem> getDataList();

    void haveLoadMore();

    void noLoadMore();

    void stopRefresh();

    void stopLoadMore();

    void notifityDataChanged();
}
