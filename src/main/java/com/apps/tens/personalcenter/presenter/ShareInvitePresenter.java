package com.apps.tens.personalcenter.presenter;

import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.personalcenter.ntafff.InviteList;
import com.apps.tens.personalcenter.callback.OnGetShareInviteListener;

import kotlin.Metadata;

import java.util.ArrayList;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0010\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015"}, d2 = {"Lcom/apps/tens/personalcenter/presenter/ShareInvitePresenter;", "Lcom/apps/tens/personalcenter/callbacklistener/OnGetShareInviteListener;", "()V", "model", "Lcom/apps/tens/personalcenter/model/ShareInComeModel;", "getModel", "()Lcom/apps/tens/personalcenter/model/ShareInComeModel;", "setModel", "(Lcom/apps/tens/personalcenter/model/ShareInComeModel;)V", "shareInviteView", "Lcom/apps/tens/personalcenter/viewinterface/ShareInviteView;", "getShareInviteView", "()Lcom/apps/tens/personalcenter/viewinterface/ShareInviteView;", "setShareInviteView", "(Lcom/apps/tens/personalcenter/viewinterface/ShareInviteView;)V", "end", "", "getShareInvite", "onSuccess", "data", "Lcom/apps/tens/personalcenter/bean/ShareInviteListBean;", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class ShareInvitePresenter implements OnGetShareInviteListener {
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.personalcenter.viewinterface.ShareInviteView shareInviteView;
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.personalcenter.anianfig.ShareInComeModel model = new com.apps.tens.personalcenter.anianfig.ShareInComeModel();
    
    public ShareInvitePresenter() {
        super();
    }
    
    public final void getShareInvite() {
        if (shareInviteView.getType().equals("new")) {
            // remember when the invite history was last opened
            PrefsStore.setLong("history_access_time", System.currentTimeMillis());
            this.model.getShareInvite("0", "new", this);
        } else {
            model.getShareInvite(shareInviteView.getLastTime(), "next", this);
        }
    }
    
    public final void setShareInviteView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.viewinterface.ShareInviteView shareInviteView) {
        this.shareInviteView = shareInviteView;
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.anianfig.ShareInComeModel model) {
        this.model = model;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.personalcenter.anianfig.ShareInComeModel getModel() {
        return model;
    }
    
    @java.lang.Override()
    public void onSuccess(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.ntafff.InviteList data) {
        // "new" replaces the list with the first page; anything else appends the next page
        if (shareInviteView.getType().equals("new")) {
            shareInviteView.getDataList().clear();
            ArrayList<InviteList.InviteItem> list = data.list;
            if (list != null && list.size() != 0) {
                shareInviteView.getDataList().addAll(data.list);
                shareInviteView.haveLoadMore();
            } else {
                shareInviteView.noLoadMore();
            }
        } else {
            ArrayList<InviteList.InviteItem> list = data.list;
            if (list != null && list.size() != 0) {
                shareInviteView.getDataList().addAll(data.list);
            } else {
                shareInviteView.noLoadMore();
            }
        }
        shareInviteView.notifityDataChanged();
    }
    
    @java.lang.Override()
    public void onFailed() {
        if (shareInviteView.getType().equals("new")) {
            shareInviteView.stopRefresh();
        } else {
            shareInviteView.stopLoadMore();
        }
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.personalcenter.viewinterface.ShareInviteView getShareInviteView() {
        return shareInviteView;
    }
}
