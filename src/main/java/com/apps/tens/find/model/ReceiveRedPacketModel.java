package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.callbacklistener.ReceiveRedPacketListener;
import com.apps.tens.find.bean.RedPacketBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

import java.util.HashMap;

public final class ReceiveRedPacketModel {

    /**
     * Claims a red packet. Both the packet id and its token are required, and the session user id
     * and token are added to the request.
     */
    public void receiveRedPacket(@NotNull String redpacket_id, @NotNull String redpacket_token, @NotNull ReceiveRedPacketListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("redpacket_id", redpacket_id);
        params.put("redpacket_token", redpacket_token);
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        new ConnInfoClient("/redpacket/getpacket")
                .get(params, new AmbJsonResponseHandler<RedPacketBean>() {
                    @Override
                    public void success(@Nullable RedPacketBean data) {
                        // Data is @Nullable, so a success can still hand the listener null.
                        listener.onLoaded(data);
                    }

                    @Override
                    public void end() {
                        super.end();

                    }

                    @Override
                    protected void failed(@Nullable FailedResult r) {
                        // The base handler runs first, and the listener hears of the failure after
                        // it.
                        super.failed(r);
                        listener.onError();
                    }
                });
    }
}
