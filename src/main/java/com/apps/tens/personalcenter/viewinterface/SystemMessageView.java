/*
 * Contract for paging a message list: the view supplies the request mode, the last id and the list
 * it shows, and is told of data changes, a logged-out user, and the end of refresh or load-more.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.MessageItem;

import java.util.ArrayList;

/**
 * A message list (system messages or interactions) as SystemMessagePresenter drives it.
 */
public interface SystemMessageView {
    /**
     * "new" for a reload, "next" for the following page.
     */
    String getRefreshOrLoad();

    String getLastId();

    ArrayList<MessageItem> getAdapterList();

    void notifyDataChange();

    void onUnlogin(String unLoginText);

    void stopRefresh();

    void stopLoadMore();
}
