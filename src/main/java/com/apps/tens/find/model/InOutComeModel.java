package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.callbacklistener.GetInOutComeListener;
import com.apps.tens.personalcenter.bean.PurchaseHistoryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;

import java.util.HashMap;

public final class InOutComeModel {

    /**
     * Fetches one page of red packet records for this user; financial_type and type choose which
     * records the server returns.
     */
    public void getDataList(@NotNull String financial_type, @NotNull String type, @NotNull String last_id, @NotNull GetInOutComeListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("type", type);
        // The last_id argument is sent under the last_time key.
        params.put("last_time", last_id);
        params.put("financial_type", financial_type);
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());

        new ConnInfoClient("/redpacket/mypacket")
                .get(params, new AmbJsonResponseHandler<PurchaseHistoryObject>() {
                    @Override
                    public void success(@Nullable PurchaseHistoryObject data) {
                        // Data is @Nullable, so the listener must handle null.
                        listener.onLoaded(data);
                    }

                    @Override
                    public void end() {
                        super.end();
                        listener.onError();
                    }
                });
    }



}
