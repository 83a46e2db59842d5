package com.apps.tens.find.presenter;

import com.apps.tens.find.callbacklistener.GetInOutComeListener;

public final class InOutComePresenter implements GetInOutComeListener {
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
    
    @java.lang.Override()
    public void onSuccess(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.bean.PurchaseHistoryObject data) {
        if (data != null) {
            // "new" means a first page: the list is cleared, so an empty response leaves the list
            // empty and shows no-data.
            if (inOutComeView.getType().equals("new")) {
                inOutComeView.getDataList().clear();
                if (data.list != null && data.list.size() > 0) {
                    inOutComeView.getDataList().addAll(data.list);
                    if (inOutComeView != null) {
                        inOutComeView.showData();
                    }
                } else {
                    if (inOutComeView != null) {
                        inOutComeView.showNoData();
                    }
                }
            } else {
                // Any other type appends a page. An empty page shows no-data but keeps the items
                // already loaded, and showData is not called here.
                if (data.list != null && data.list.size() > 0) {
                    inOutComeView.getDataList().addAll(data.list);
                } else {
                    if (inOutComeView != null) {
                        inOutComeView.showNoData();
                    }
                }
            }
            // Runs for every non-null response, including empty ones, so the adapter always
            // reflects the cleared or extended list.
            inOutComeView.notifyDataChanged();
        }
    }
    
    @java.lang.Override()
    public void end() {
        if (inOutComeView.getType().equals("new")) {
            inOutComeView.finishRefresh();
        } else {
            inOutComeView.finishLoadMore();
        }
    }
    
    public final void getDataList() {
        // A "new" request starts from id "0". Paging requests continue after the view's last id.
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
