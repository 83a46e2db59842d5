/*
 * Requests one person's comment or reward list from the server and hands the parsed CommentList to
 * the caller's listener, then reports the end of the request through the same listener.
 */
package com.apps.tens.personalcenter.anianfig;

import com.apps.tens.account.AccountManager;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.personalcenter.ntafff.CommentList;
import com.apps.tens.personalcenter.callbacklistener.OnGetAllCommentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

import java.util.HashMap;

public final class CommentModel {
    /**
     * Each request carries the signed-in account's uid and session token from AccountManager along
     * with the caller's type, personal id and last time; results come back only through the
     * listener.
     */
    public final void getAllCommentOrReward(@NotNull String type, @NotNull String personalId, @NotNull String lastTime, @NotNull final OnGetAllCommentListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("last_add_time", lastTime);
        params.put("personal_id", personalId);
        params.put("type", type);
        new ConnInfoClient("/usercenter/personal_all_comment_list").postForm(params, new JsonObjectHandler<CommentList>() {
            @Override
            public void onFinish() {
                // The base finish handling runs first, then onGetAllCommentEnd; this handler has
                // no failure callback.
                super.onFinish();
                listener.onGetAllCommentEnd();
            }

            @Override
            public void onSuccess(@Nullable CommentList paramT) {
                // paramT may be null and is passed on unchecked.
                listener.onSuccess(paramT);
            }
        });
    }
}
