package com.apps.tens.find.gaannag;

import com.apps.tens.personalcenter.bean.PurchaseHistoryObject;

import java.util.ArrayList;

/**
 * Contract for a paged record screen built from PurchaseHistoryObject records.
 */
public interface PagePresenter {
    void showProgress();
    ArrayList<PurchaseHistoryObject.Record> getRecords();
    void hideProgress();
    void showEmpty();
    void onError();
    void onComplete();
    String getPageTitle();
    String getPageUrl();
    String getFooter();
}
