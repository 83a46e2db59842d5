package com.apps.tens.personalcenter.anianfig;

import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.account.AccountManager;
import com.apps.tens.personalcenter.callback.OnGetRankPageListener;
import com.apps.tens.personalcenter.callback.OnGetShareIncomeListener;
import com.apps.tens.personalcenter.callback.OnGetShareInviteListener;
import com.apps.tens.personalcenter.ntafff.InviteList;
import com.apps.tens.personalcenter.ntafff.RankPage;
import com.apps.tens.personalcenter.ntafff.RewardInfo;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;
import platform.http.response.BaseResponse;

import java.util.HashMap;

@Metadata(d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u001e\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\u0005\u001a\u00020\u000bJ\u0016\u0010\f\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\u0005\u001a\u00020\r\u00a8\u0006\u000e"}, d2 = {
        "Lcom/apps/tens/personalcenter/model/ShareInComeModel;",
        "",
        "()V",
        "getShareIncome",
        "",
        "listener",
        "Lcom/apps/tens/personalcenter/callbacklistener/OnGetShareInComeListener;",
        "getShareInvite",
        "lastTime",
        "",
        "type",
        "Lcom/apps/tens/personalcenter/callbacklistener/OnGetShareInviteListener;",
        "getShareRank",
        "Lcom/apps/tens/personalcenter/callbacklistener/OnGetShareRankListener;",
        "app_baseRelease"
}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class ShareInComeModel {
    public final void getShareRank(@NotNull String type, @NotNull final OnGetRankPageListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userid", AccountManager.getInstance().getUid());
        data.put("token", AccountManager.getInstance().getSessionToken());
        data.put("type", type);
        new ConnInfoClient("/storm/top").get(data, new JsonObjectHandler<RankPage>() {
            @Override
            public void onSuccess(@Nullable RankPage returnBody) {
                listener.onSuccess(returnBody);
            }

            @Override
            protected void preHandle(@Nullable BaseResponse response) {
                super.preHandle(response);
            }
        });
    }

    public final void getShareInvite(@NotNull String lastTime, @NotNull String type, @NotNull final OnGetShareInviteListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userid", AccountManager.getInstance().getUid());
        data.put("token", AccountManager.getInstance().getSessionToken());
        data.put("last_id", lastTime);
        data.put("type", type);
        new ConnInfoClient("/storm/history").get(data, new JsonObjectHandler<InviteList>() {
            @Override
            public void onSuccess(@Nullable InviteList mInviteList) {
                listener.onSuccess(mInviteList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFailed();
            }

            @Override
            protected void preHandle(@Nullable BaseResponse response) {
                super.preHandle(response);
            }
        });
    }

    public final void getShareIncome(@NotNull final OnGetShareIncomeListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userid", AccountManager.getInstance().getUid());
        data.put("token", AccountManager.getInstance().getSessionToken());
        // stored time is in milliseconds, the server expects seconds
        data.put("history_access_time", String.valueOf(PrefsStore.getLong("history_access_time", 0L) / 1000));
        new ConnInfoClient("/storm/info").get(data, new JsonObjectHandler<RewardInfo>() {
            @Override
            public void onSuccess(@Nullable RewardInfo returnBody) {
                listener.onSuccess(returnBody);
            }

            @Override
            protected void preHandle(@Nullable BaseResponse response) {
                super.preHandle(response);
            }
        });
    }
}
