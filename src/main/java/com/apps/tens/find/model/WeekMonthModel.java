/*
 * Loads a ranking list from /top/lists by list name and numeric type, passing the parsed TimeRange
 * to a TimeRangeCallback. The account uid and session token are added to the query. As in
 * ReceiveRedPacketModel, onError is signalled from preHandle, and no onFinish override is given.
 */
package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.ainannt.TimeRangeCallback;
import com.apps.tens.find.fihat.TimeRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;
import platform.http.response.BaseResponse;

import java.util.HashMap;

public final class WeekMonthModel {

    public void getData(@NotNull String name, int type, @NotNull TimeRangeCallback listener){
        HashMap<String,String> params = new HashMap<String, String>(); ;
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("name", name);
        // The int type is sent as its decimal string; for example 2 becomes "2".
        params.put("type", String.valueOf(type));

        new ConnInfoClient("/top/lists")
                .get(params, new JsonObjectHandler<TimeRange>() {
                    @Override
                    public void onSuccess(@Nullable TimeRange data) {
                        listener.onLoaded(data);
                    }

                    @Override
                    protected void preHandle(BaseResponse r) {
                        // The base handling of r runs first, and the listener's onError follows
                        // unconditionally.
                        super.preHandle(r);
                        listener.onError();
                    }
                });
    }


}
