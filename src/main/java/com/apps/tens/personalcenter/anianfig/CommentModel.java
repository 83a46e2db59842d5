package com.apps.tens.personalcenter.anianfig;

import com.apps.tens.account.UserManager;
import com.apps.tens.common.network.ApiRequest;
import com.apps.tens.personalcenter.bean.MineAllCommentBean;
import com.apps.tens.personalcenter.callbacklistener.OnGetAllCommentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;

import java.util.HashMap;

public final class CommentModel {
    /**
     * type, personalId and lastTime are sent unchanged as form fields. None of them is checked or
     * parsed here.
     */
    public final void getAllCommentOrReward(@NotNull String type, @NotNull String personalId, @NotNull String lastTime, @NotNull final OnGetAllCommentListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("token", UserManager.getInstance().getToken());
        params.put("last_add_time", lastTime);
        params.put("personal_id", personalId);
        params.put("type", type);
        new ApiRequest("/usercenter/personal_all_comment_list").postForObject(params, new AmbJsonResponseHandler<MineAllCommentBean>() {
            // failed is not overridden, so the listener has no failure callback.
            // onGetAllCommentEnd is its only signal apart from success.
            @Override
            public void end() {
                // The base handler's end runs before the listener is told.
                super.end();
                listener.onGetAllCommentEnd();
            }

            @Override
            public void success(@Nullable MineAllCommentBean paramT) {
                listener.onGetAllCommentSuccess(paramT);
            }
        });
    }
}
