/*
 * Claims a red packet. receiveRedPacket reads the packet id and token from the view and passes
 * them to the model, with this presenter as the callback. A non-null result is shown on the view
 * if one is attached. In that case a ReceiveRedPacketEvent is also posted on the default EventBus
 * so that subscribers elsewhere can react. A null result triggers neither action, and an error is
 * reported through the view's fail.
 */
package com.apps.tens.find.presenter;

import com.apps.tens.find.bean.ReceiveRedPacketEvent;
import com.apps.tens.find.ainannt.NovelDetailCallback;

import de.greenrobot.event.EventBus;

public final class ReceiveRedPacketPresenter implements NovelDetailCallback {
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.find.model.ReceiveRedPacketModel model = new com.apps.tens.find.model.ReceiveRedPacketModel();
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.find.viewinterface.ReceiveRedPacketView receiveRedPacketView;
    
    public ReceiveRedPacketPresenter() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.find.viewinterface.ReceiveRedPacketView getReceiveRedPacketView() {
        return receiveRedPacketView;
    }
    
    public final void setReceiveRedPacketView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.find.viewinterface.ReceiveRedPacketView receiveRedPacketView) {
        this.receiveRedPacketView = receiveRedPacketView;
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.find.model.ReceiveRedPacketModel model) {
        this.model = model;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.find.model.ReceiveRedPacketModel getModel() {
        return model;
    }
    
    @java.lang.Override()
    public void onLoaded(@org.jetbrains.annotations.Nullable()
    com.apps.tens.find.fihat.NovelDetail redPacketBean) {
        // Only a non-null result counts as received, so a null bean shows nothing and posts no
        // event.
        if (redPacketBean != null) {
            if (receiveRedPacketView != null) {
                receiveRedPacketView.showRedPacket(redPacketBean);
            }
            // Sits outside the view check, so the event is still posted when no view is attached.
            EventBus.getDefault().post(new ReceiveRedPacketEvent());
        }
    }
    
    @java.lang.Override()
    public void onError() {
        receiveRedPacketView.fail();
    }
    
    public final void receiveRedPacket() {
        // The view must be set first, since the id and token are read from it.
        model.receiveRedPacket(receiveRedPacketView.getRedPacketId(), receiveRedPacketView.getRedPacketToken(), this);
    }
}
