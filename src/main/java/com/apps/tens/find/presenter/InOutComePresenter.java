/*
 * Loads pages of records for an in/out view and merges them into a list that the view owns.
 * getDataList asks the model for one page, and the model answers through onLoaded or onError on
 * this presenter. A "new" request starts from "0" and replaces the list. Any other type continues
 * from the view's last id and appends to the list. An empty page turns load-more off. The view
 * must be set before getDataList or either callback runs, because all three read it directly.
 */
package com.apps.tens.find.presenter;

import com.apps.tens.find.ainannt.NovelRecordPageCallback;

public final class InOutComePresenter implements NovelRecordPageCallback {
    @org.jetbrains.annotations.Nullable()
    private android.content.Context context;
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.find.viewinterface.InOutComeView inOutComeView;
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.find.model.InOutComeModel model = new com.apps.tens.find.model.InOutComeModel();
    
    public InOutComePresenter() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final android.content.Context getContext() {
        return context;
    }
    
    public final void setContext(@org.jetbrains.annotations.Nullable()
    android.content.Context context) {
        this.context = context;
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.find.model.InOutComeModel model) {
        this.model = model;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.find.model.InOutComeModel getModel() {
        return model;
    }
    
    /**
     * A null page does nothing, and any refresh or load-more indicator is left as it was. For
     * example, with type "new" and a page of 5 items, the list is cleared, refilled with those 5
     * and load-more is enabled. With any other type and an empty page, the list stays unchanged
     * and load-more is switched off.
     */
    @java.lang.Override()
    public void onLoaded(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.ntafff.NovelRecordPage data) {
        if (data != null) {
            // Clearing happens even when the new page is empty, so a fresh load with no records
            // leaves an empty list.
            if (inOutComeView.getType().equals("new")) {
                inOutComeView.getDataList().clear();
                if (data.list != null && data.list.size() > 0) {
                    inOutComeView.getDataList().addAll(data.list);
                    if (inOutComeView != null) {
                        inOutComeView.haveLoadMore();
                    }
                } else {
                    if (inOutComeView != null) {
                        inOutComeView.noLoadMore();
                    }
                }
            } else {
                if (data.list != null && data.list.size() > 0) {
                    inOutComeView.getDataList().addAll(data.list);
                } else {
                    if (inOutComeView != null) {
                        inOutComeView.noLoadMore();
                    }
                }
            }
            // Runs after both branches, so the view redraws whether items were replaced, appended
            // or only cleared.
            inOutComeView.notifityDataChanged();
        }
    }
    
    /**
     * Stops only the indicator that matches the request kind: refresh for "new", load-more
     * otherwise. The list itself is not touched on failure.
     */
    @java.lang.Override()
    public void onError() {
        if (inOutComeView.getType().equals("new")) {
            inOutComeView.stopRefresh();
        } else {
            inOutComeView.stopLoadMore();
        }
    }
    
    /**
     * Passes this presenter as the callback, so the result comes back to onLoaded or onError here.
     */
    public final void getDataList() {
        if (inOutComeView.getType().equals("new")) {
            model.getDataList(inOutComeView.getTemplete(), inOutComeView.getType(), "0", this);
        } else {
            model.getDataList(inOutComeView.getTemplete(), inOutComeView.getType(), inOutComeView.getLastId(), this);
        }
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.find.viewinterface.InOutComeView getInOutComeView() {
        return inOutComeView;
    }
    
    public final void setInOutComeView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.find.viewinterface.InOutComeView inOutComeView) {
        this.inOutComeView = inOutComeView;
    }
}
