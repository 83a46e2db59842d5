/*
 * Sets up the process-wide services when the app process starts, in a fixed order. It stores the
 * static instance, binds it in the Injector and initializes MMKV, then HTTP with its error filter,
 * the three loggers with a shared parameter provider, images, the foreground monitor and the saved
 * session. It installs the host, port, path and common info for the push connection and registers
 * on EventBus. The Application then receives MsgEvent on the main thread and hands each one to
 * InternalSvenPushReceiver as a Bundle.
 */
package com.apps.tens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.apps.tens.account.AccountManager;
import com.apps.tens.common.CommonAgent;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.common.ainannt.ErrorHandler;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.InternalSvenPushReceiver;
import com.apps.tens.common.utils.ApiPathMapper;
import com.apps.tens.common.utils.CommonParams;
import com.apps.tens.common.utils.ForegroundMonitor;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.NightModeUtil;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import de.greenrobot.event.EventBus;
import inject.core.Injector;
import platform.http.HeaderModifier;
import platform.http.Http;
import platform.http.HttpConfig;
import platform.offlinelog.EventLogger;
import platform.offlinelog.OfflineLog;
import platform.offlinelog.PlotLogger;
import platform.push.InfoProvider;
import platform.push.event.MsgEvent;

/**
 * The start: keeps the instance, sets up the HTTP layer, the logs, images and the session.
 */
public class Application extends android.app.Application {

    /**
     * Assigned only in onCreate, so getInstance and getContext return null if called before the
     * process has created the Application.
     */
    public static Application instance;

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Injector.getInstance().bind(android.app.Application.class, this);
        MMKV.initialize(this);

        Http.init();
        HttpConfig.responseFilter = new ErrorHandler();

        // every log record carries the common parameters (cuid among them)
        HeaderModifier paramProvider = new HeaderModifier() {
            @Override
            public void modify(@NonNull Map<String, String> params) {
                // A new CommonParams fills the map on every call, so this provider keeps nothing
                // between records.
                new CommonParams().fill(params);
            }
        };
        // The one provider is shared by all three loggers and is set before any of them is
        // initialized, so it is already in place when logging starts.
        OfflineLog.setParamProvider(paramProvider);
        EventLogger.setParamProvider(paramProvider);
        PlotLogger.setParamProvider(paramProvider);
        OfflineLog.init(this);
        // EventLogger.init also installs the CrashHandler
        EventLogger.init(this);
        PlotLogger.init(this);

        ImageLoader.init(this);
        // Coming to the foreground refreshes the remote config, and going to the background
        // flushes the offline log.
        ForegroundMonitor.register(this, new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                CommonAgent.refreshConfigWithForeground();
            }

            @Override
            public void onBackground(Activity activity) {
                OfflineLog.flush();
            }
        });

        // Runs after the HTTP layer, the loggers and the image loader are set up.
        AccountManager.getInstance().restoreSession(this);

        InfoProvider.provider = new InfoProvider() {
            @Override
            public String getHost() {
                return android.net.Uri.parse(UrlConstants.HOST).getHost();
            }

            @Override
            public int getPort() {
                int port = android.net.Uri.parse(UrlConstants.HOST).getPort();
                // Uri.getPort gives -1 when the host URL names no port, so such a URL falls back
                // to 443, while one ending in :8080 gives 8080.
                return port > 0 ? port : 443;
            }

            @Override
            public String getPath() {
                // The API path is followed by the connection-info path after ApiPathMapper has
                // mapped it.
                return UrlConstants.API_PATH + ApiPathMapper.mapPath(ConnInfoClient.CONN_INFO_PATH);
            }

            @Override
            public Map<String, String> getCommonInfo() {
                return CommonParams.build();
            }
        };

        // push messages from the long connection are handed on to the in-app receiver
        EventBus.getDefault().register(this);

        NightModeUtil.reapplyNightMode();
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name, for as long as
     * the registration made in onCreate lasts. Type and msg are copied into a fresh Bundle, and
     * the receiver's update gets null as its first argument.
     */
    public void onEventMainThread(MsgEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_channel_type", event.type);
        bundle.putSerializable("bundle_channel_msg", event.msg);
        new InternalSvenPushReceiver().update(null, bundle);
    }
}
