/*
 * Fetches two comment feeds for the current account: reply reminders and the comment square. Both
 * methods build the same query from the AccountManager uid, the session token and a last_add_time
 * cursor supplied by the caller. Each sends it as a GET through ConnInfoClient and forwards the
 * parsed body to the caller's listener through onLoaded. In both handlers the listener's onError
 * is driven from the onFinish hook rather than from a dedicated failure hook.
 */
package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.ainannt.CommentListCallback;
import com.apps.tens.find.ainannt.FindInfoCallback;
import com.apps.tens.find.fihat.FindInfo;
import com.apps.tens.find.fihat.CommentListResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

import java.util.HashMap;

public final class CommentSquareModel {

    public void getReplyRemind(@NotNull String lastParameter, @NotNull CommentListCallback listener){
        // Comment / reply_comment_remind_list 评论回复
        HashMap<String,String> params = new HashMap<String, String>();
        // Uid and token are read from AccountManager each time the method runs, so the request
        // carries whichever session is current at call time.
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("last_add_time", lastParameter);

        new ConnInfoClient("/Comment/reply_comment_remind_list")
                .get(params, new JsonObjectHandler<CommentListResponse>() {
                    @Override
                    public void onSuccess(@Nullable CommentListResponse data) {
                        listener.onLoaded(data);
                    }

                    @Override
                    public void onFinish() {
                        // The superclass finish handling runs before the listener is notified.
                        super.onFinish();
                        listener.onError();
                    }
                });
    }
    /**
     * Same request shape as getReplyRemind, but sent to comment_square, parsed as FindInfo and
     * delivered to a FindInfoCallback.
     */
    public void getCommentSquare(@NotNull String lastParameter, @NotNull FindInfoCallback listener){
        // Comment / comment_square
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("last_add_time", lastParameter);

        new ConnInfoClient("/Comment/comment_square")
                .get(params, new JsonObjectHandler<FindInfo>() {
                    @Override
                    public void onSuccess(@Nullable FindInfo data) {
                        listener.onLoaded(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onError();
                    }
                });
    }


}
