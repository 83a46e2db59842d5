/*
 * Claims a red packet for the current user by sending its id and token to /redpacket/getpacket.
 * The parsed NovelDetail goes to a NovelDetailCallback through onLoaded. Here the error callback
 * is attached to preHandle, while onFinish only defers to the superclass.
 */
package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.ainannt.NovelDetailCallback;
import com.apps.tens.find.fihat.NovelDetail;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;
import platform.http.response.BaseResponse;

import java.util.HashMap;

public final class ReceiveRedPacketModel {

    /**
     * redpacket_id and redpacket_token are placed in the query alongside the session userid and
     * token.
     */
    public void receiveRedPacket(@NotNull String redpacket_id, @NotNull String redpacket_token, @NotNull NovelDetailCallback listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("redpacket_id", redpacket_id);
        params.put("redpacket_token", redpacket_token);
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        new ConnInfoClient("/redpacket/getpacket")
                .get(params, new JsonObjectHandler<NovelDetail>() {
                    @Override
                    public void onSuccess(@Nullable NovelDetail data) {
                        listener.onLoaded(data);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish adds nothing beyond the superclass behaviour.
                        super.onFinish();

                    }

                    @Override
                    protected void preHandle(BaseResponse r) {
                        super.preHandle(r);
                        listener.onError();
                    }
                });
    }
}
