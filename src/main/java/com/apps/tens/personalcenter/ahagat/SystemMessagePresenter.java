/*
 * Loads system messages or activity items, for a refresh or for loading more, and feeds them into
 * the list of a SystemMessageView. Both fetch methods read the last id and the mode from the view
 * and pass this presenter to the model as the listener. The model reports back through onSuccess,
 * onFailed or onRedirect. onSuccess and onFailed both use the view's mode string: "new" means
 * refresh, and any other value means load more. setView must be called first.
 */
package com.apps.tens.personalcenter.ahagat;

import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.personalcenter.anianfig.SystemMessageModel;

import java.util.Date;

public final class SystemMessagePresenter implements com.apps.tens.personalcenter.callback.OnGetSystemMessageListener {
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.personalcenter.anianfig.SystemMessageModel model = new SystemMessageModel();
    private com.apps.tens.personalcenter.viewinterface.SystemMessageView systemView;
    
    public SystemMessagePresenter() {
        super();
    }
    
    @java.lang.Override()
    public void onFailed() {
        // Only the exact string "new" counts as a refresh; any other value stops load more
        // instead.
        if (systemView.getRefreshOrLoad().equals("new")) {
            systemView.stopRefresh();
        } else {
            systemView.stopLoadMore();
        }
    }
    
    public final void setView(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.viewinterface.SystemMessageView systemView) {
        this.systemView = systemView;
    }
    
    @java.lang.Override()
    public void onRedirect(@org.jetbrains.annotations.NotNull()
    java.lang.String unLoginText) {
        systemView.onUnlogin(unLoginText);
    }
    
    public final void getSystemMessage() {
        // getSystemAct below sends the same id and mode, but to the model's activity request.
        model.getMessageData(systemView.getLastId(), systemView.getRefreshOrLoad(), this);
    }
    
    public final void getSystemAct() {
        model.getActData(systemView.getLastId(), systemView.getRefreshOrLoad(), this);
    }
    
    @java.lang.Override()
    public void onSuccess(@org.jetbrains.annotations.Nullable()
    java.util.ArrayList<com.apps.tens.personalcenter.ntafff.MessageItem> list) {
        if (systemView.getRefreshOrLoad().equals("new")) {
            // Store the refresh time in seconds
            PrefsStore.setString("red_time", String.valueOf(new Date().getTime() / 1000));
            // A refresh clears the list even when the reply is null or empty, so an empty refresh
            // leaves the list empty.
            systemView.getAdapterList().clear();
            if (list != null && list.size() != 0) {
                systemView.getAdapterList().addAll(list);
            }
        } else if (list != null && list.size() != 0) {
            systemView.getAdapterList().addAll(list);
        }
        // The view is notified on every success, including an empty one, so it can redraw and end
        // its refresh or load state.
        systemView.notifyDataChange();
    }
}
