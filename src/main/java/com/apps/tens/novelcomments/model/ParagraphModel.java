/*
 * Builds and sends one GET request for a page of paragraph comments. It sends the current user id
 * and session token with the novel id, order number and paging time, and a TalkListHandler passes
 * the parsed response on to the listener.
 */
package com.apps.tens.novelcomments.model;

import com.apps.tens.account.AccountManager;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.novelcomments.callbacklistener.GetParagraphListListener;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ParagraphModel {

    /**
     * Null arguments are rejected with an exception before any request is built. The presenter
     * passes 0 as last_add_time for a fresh load and the view's last time when loading more.
     */
    public final void getParagraphTalkList(@NotNull String novel_id, @NotNull String order_num, long last_add_time,
            @NotNull GetParagraphListListener listener) {
        Intrinsics.checkParameterIsNotNull(novel_id, "novel_id");
        Intrinsics.checkParameterIsNotNull(order_num, "order_num");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("novel_id", novel_id);
        params.put("order_num", order_num);
        // The time is sent in decimal text, e.g. 0 becomes "0".
        params.put("last_add_time", String.valueOf(last_add_time));
        new ConnInfoClient("/Comment/paragraph_talk_list").get(params, new TalkListHandler(listener));
    }
}
