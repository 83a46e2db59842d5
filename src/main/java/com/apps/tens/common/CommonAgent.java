/*
 * Wraps fixed server paths as static calls: each method builds a string parameter map, sends a GET
 * through ConnInfoClient and handles the reply in an anonymous handler. Results are written to
 * ConfigStore or to static fields; pushBind discards its reply, and clearSquareReddotCount leaves
 * handling to the caller's handler. getAppConfig chains into refreshConfigWithForeground once it
 * succeeds, so the foreground settings are refetched after each new app config. INSTANCE with a
 * private constructor is the only instance, and every call goes through the static methods.
 */
package com.apps.tens.common;

import android.text.TextUtils;

import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.config.ForegroundConfig;
import com.apps.tens.essence.EssenceFragment;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.find.fihat.FindItem;
import com.apps.tens.search.NovelSearchActivity;
import com.apps.tens.account.AccountManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.response.BaseResponse;
import platform.http.handler.EmptyBodyHandler;
import platform.http.handler.HttpHandler;
import platform.http.handler.JsonArrayHandler;
import platform.http.handler.StrictJsonHandler;

/**
 * Static helpers that fire requests and store successful results in ConfigStore. Nothing is
 * returned to callers.
 */
public final class CommonAgent {
    @NotNull
    public static final CommonAgent INSTANCE = new CommonAgent();
    
    private CommonAgent() {
        super();
    }
    
    @JvmStatic
    public static final void pushBind() {
        HashMap<String, String> params = new HashMap<>();
        // device_type is always "1"; only bind_type and apns_token depend on whether a push token
        // is stored.
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("device_type", "1");
        String pushToken = PushConfig.pushToken;
        if (!TextUtils.isEmpty(pushToken)) {
            // bind_type is "5" when PushConfig holds a non-empty token, which is sent as
            // apns_token; without a token bind_type is "0" and no token parameter is sent.
            params.put("apns_token", pushToken);
            params.put("bind_type", "5");
        } else {
            params.put("bind_type", "0");
        }
        new ConnInfoClient("/push/bind").get(params, new EmptyBodyHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            protected void preHandle(@Nullable BaseResponse baseResponse) {
                // Forces the success flag on before the base handling. Unlike
                // ReportContentsDialog, super.preHandle is not called here.
                baseResponse.setSuccess(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    
    @JvmStatic
    public static final void getFindConfig() {
        new ConnInfoClient("/findrollshow/get").get(new HashMap<>(), new JsonArrayHandler<FindItem>() {
            @Override
            public void onSuccess(@NotNull ArrayList<FindItem> data) {
                ConfigStore.getInstance().saveFindItems(data);
            }

            @Override
            protected void preHandle(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }
        });
    }
    
    @JvmStatic
    public static final void getAppConfig() {
        new ConnInfoClient("/config/get").get(new HashMap<>(), new StrictJsonHandler<AppConfig>() {
            @Override
            public void onSuccess(@NotNull AppConfig data) {
                ConfigStore.getInstance().saveConfig(data);
                // The config is saved before channelPop is applied and before the foreground
                // request starts, so both later steps act on a store that already holds the new
                // config.
                ConfigStore.getInstance().applyChanges(data.channelPop);
                CommonAgent.refreshConfigWithForeground();
            }

            @Override
            protected void preHandle(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }
        });
    }
    
    @JvmStatic
    public static final void clearSquareReddotCount(@NotNull String id, @NotNull HttpHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reddot_id", id);
        // No handler is built here, so success, failure and completion are all up to the handler
        // the caller passes in.
        new ConnInfoClient("/reddot/clear").get(params, handler);
    }
    
    @JvmStatic
    public static final void refreshConfigWithForeground() {
        new ConnInfoClient("/config/foreground").get(new HashMap<>(), new StrictJsonHandler<ForegroundConfig>() {
            @Override
            public void onSuccess(@NotNull ForegroundConfig data) {
                ConfigStore.getInstance().setForegroundConfig(data);
                // Both static fields get the same value, so the search screen's hint and the
                // essence fragment's search box share one setting.
                NovelSearchActivity.searchHint = EssenceFragment.keyword = data.setting.value;
            }

            @Override
            protected void preHandle(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }
        });
    }
}
