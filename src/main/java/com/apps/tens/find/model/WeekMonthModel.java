package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.callbacklistener.OnGetWeekOrMonthListener;
import com.apps.tens.find.bean.BoardListBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

import java.util.HashMap;

public final class WeekMonthModel {

    /**
     * Loads one ranking board. The session user id and token are read again on every call, so a
     * later login takes effect on the next request.
     */
    public void getData(@NotNull String name, int type, @NotNull OnGetWeekOrMonthListener listener){
        HashMap<String,String> params = new HashMap<String, String>(); ;
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("name", name);
        // Sent as its decimal text, so type 2 goes out as "2".
        params.put("type", String.valueOf(type));

        new ConnInfoClient("/top/lists")
                .get(params, new AmbJsonResponseHandler<BoardListBean>() {
                    @Override
                    public void success(@Nullable BoardListBean data) {
                        // Data is @Nullable, so the listener must handle a null board.
                        listener.onLoaded(data);
                    }

                    @Override
                    protected void failed(@Nullable FailedResult r) {
                        super.failed(r);
                        listener.onError();
                    }
                });
    }


}
