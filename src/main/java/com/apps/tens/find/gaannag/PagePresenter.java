package com.apps.tens.find.gaannag;

import com.apps.tens.personalcenter.ntafff.NovelRecordPage;

import java.util.ArrayList;

/**
 * View contract for a paged list of NovelRecordPage record items. It covers progress, empty, error
 * and completion states, plus the page title, URL and footer.
 */
public interface PagePresenter {
    void showProgress();
    ArrayList<NovelRecordPage.RecordItem> getRecords();
    void hideProgress();
    void showEmpty();
    void onError();
    void onComplete();
    String getPageTitle();
    String getPageUrl();
    String getFooter();
}
