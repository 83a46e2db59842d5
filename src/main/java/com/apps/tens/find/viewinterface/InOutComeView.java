/*
 * Lets a presenter read the template, type, last id and record list of the income screen. It then
 * reports data changes and whether more pages exist, and ends refreshing or paging.
 */
package com.apps.tens.find.viewinterface;

import com.apps.tens.personalcenter.ntafff.NovelRecordPage;

import java.util.ArrayList;

/**
 * The income record list as its presenter drives it (InComeActivity).
 */
public interface InOutComeView {
    String getTemplete();

    String getType();

    String getLastId();

    ArrayList<NovelRecordPage.RecordItem> getDataList();

    void notifityDataChanged();

    void haveLoadMore();

    void noLoadMore();

    void stopRefresh();

    void stopLoadMore();
}
