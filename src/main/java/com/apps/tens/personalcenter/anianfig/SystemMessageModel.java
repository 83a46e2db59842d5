package com.apps.tens.personalcenter.anianfig;

import android.text.TextUtils;

import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.account.AccountManager;
import com.apps.tens.personalcenter.callback.OnGetSystemMessageListener;
import com.apps.tens.personalcenter.ntafff.MessageItem;
import com.apps.tens.personalcenter.ntafff.MessageList;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import platform.http.handler.JsonArrayHandler;
import platform.http.handler.StrictJsonHandler;

import java.util.ArrayList;
import java.util.HashMap;

@Metadata(d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\tJ\u001e\u0010\n\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\t\u00a8\u0006\u000b"}, d2 = {
        "Lcom/apps/tens/personalcenter/model/SystemMessageModel;",
        "",
        "()V",
        "getActData",
        "",
        "last_id",
        "",
        "type",
        "listener",
        "Lcom/apps/tens/personalcenter/callbacklistener/OnGetSystemMessageListener;",
        "getMessageData",
        "app_baseRelease"
}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class SystemMessageModel {
    public final void getMessageData(@NotNull String last_id, @NotNull String type, @NotNull final OnGetSystemMessageListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userid", AccountManager.getInstance().getUid());
        data.put("token", AccountManager.getInstance().getSessionToken());
        data.put("type", type);
        data.put("last_id", last_id);
        new ConnInfoClient("/message/sys").get(data, new JsonArrayHandler<MessageItem>() {
            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFailed();
            }

            @Override
            public void onSuccess(@NotNull ArrayList<MessageItem> data) {
                listener.onSuccess(data);
            }
        });
    }

    public final void getActData(@NotNull String last_id, @NotNull String type, @NotNull final OnGetSystemMessageListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userid", AccountManager.getInstance().getUid());
        data.put("token", AccountManager.getInstance().getSessionToken());
        data.put("type", type);
        data.put("last_id", last_id);
        new ConnInfoClient("/message/interact").get(data, new StrictJsonHandler<MessageList>() {
            @Override
            public void onSuccess(@NotNull MessageList data) {
                // a non-empty text replaces the list
                if (TextUtils.isEmpty(data.unloginText)) {
                    listener.onSuccess(data.list);
                } else {
                    listener.onRedirect(data.unloginText);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFailed();
            }
        });
    }
}
