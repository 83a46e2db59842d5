package com.apps.tens.common;

import android.text.TextUtils;

import com.apps.tens.common.api.ApiRequest;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.config.ForegroundConfig;
import com.apps.tens.common.handler.ConfigHandler;
import com.apps.tens.essence.EssenceFragment;
import com.apps.tens.find.model.FindRollItem;
import com.apps.tens.search.NovelSearchActivity;
import com.apps.tens.user.UserManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.response.BaseResponse;
import platform.http.responsehandler.CallbackHandler;
import platform.http.responsehandler.ResponseHandler;
import platform.http.responsehandler.TypedHandler;

/**
 * Static helpers that fire requests and store successful results in ConfigManager. Nothing is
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
        params.put("userid", UserManager.getInstance().getUserId());
        // bind_type is 5 when a push token exists and is sent as apns_token. Without a token,
        // bind_type is 0 and no token is sent.
        params.put("device_type", "1");
        String pushToken = PushConfig.pushToken;
        if (!TextUtils.isEmpty(pushToken)) {
            params.put("apns_token", pushToken);
            params.put("bind_type", "5");
        } else {
            params.put("bind_type", "0");
        }
        // The response is not read. onFinish does nothing.
        new ApiRequest("/push/bind").get(params, new CallbackHandler() {
            @Override
            protected void handleBaseResponse(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    
    @JvmStatic
    public static final void getFindConfig() {
        new ApiRequest("/findrollshow/get").get(new HashMap<>(), new TypedHandler<FindRollItem>() {
            @Override
            public void onSuccess(@NotNull ArrayList<FindRollItem> data) {
                // The received list replaces the stored find roll items.
                ConfigManager.getInstance().setFindRollItems(data);
            }

            @Override
            protected void handleBaseResponse(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }
        });
    }
    
    @JvmStatic
    public static final void getAppConfig() {
        new ApiRequest("/config/get").get(new HashMap<>(), new ConfigHandler<AppConfig>() {
            @Override
            public void onSuccess(@NotNull AppConfig data) {
                ConfigManager.getInstance().setAppConfig(data);
                // Each successfully stored app config is followed by a foreground config request.
                CommonAgent.refreshConfigWithForeground();
            }

            @Override
            protected void handleBaseResponse(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }
        });
    }
    
    @JvmStatic
    public static final void clearSquareReddotCount(@NotNull String id, @NotNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reddot_id", id);
        new ApiRequest("/reddot/clear").get(params, handler);
    }
    
    @JvmStatic
    public static final void refreshConfigWithForeground() {
        new ApiRequest("/config/foreground").get(new HashMap<>(), new ConfigHandler<ForegroundConfig>() {
            @Override
            public void onSuccess(@NotNull ForegroundConfig data) {
                ConfigManager.getInstance().setForegroundConfig(data);
                // Both static fields get the same value, so the search screen and the essence
                // fragment share one setting.
                NovelSearchActivity.foregroundSetting = EssenceFragment.foregroundSetting = data.setting.value;
            }

            @Override
            protected void handleBaseResponse(@Nullable BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
            }
        });
    }
}
