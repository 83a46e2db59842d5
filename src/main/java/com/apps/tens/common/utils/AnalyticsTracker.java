/*
 * Sends app analytics to two sinks at once. Each tracking method builds a string map of parameters
 * and passes it to both the offline EventLogger and MobclickAgent, using the application context.
 * reportImpression instead sends a stat URL through OfflineLog and keeps a running impression
 * count that triggers a flush; resetImpressionCount sets that count back to zero. Every tracking
 * method returns immediately while DEBUG is true.
 */
package com.apps.tens.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.apps.tens.Application;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import platform.offlinelog.EventLogger;
import platform.offlinelog.OfflineLog;

public class AnalyticsTracker {
    private static final boolean DEBUG = false;
    private static int impressionCount = 0;

    /**
     * 上报统计
     */
    public static void reportImpression(String statUrl) {
        if (TextUtils.isEmpty(statUrl)) {
            return;
        }

        if (!statUrl.contains("https")) {
            statUrl = statUrl.replaceFirst("http", "https");
        }

        // The counter rises before the report is sent, so a report that throws is still counted.
        impressionCount = impressionCount + 1;

        try {
            OfflineLog.reportImpression(statUrl);
        } catch (Exception e) {
            Log.e("Impress", "onImpress() - invalid schema or missing stat_url: " + statUrl);
        }

        // Once the count reaches 100, every later call flushes as well, until resetImpressionCount
        // sets the count back to zero.
        if (impressionCount >= 100) {
            OfflineLog.flush();
        }
    }

    public static void trackEventKeyValue(@NonNull String event, @NonNull String k, @NonNull String v) {
        if (DEBUG) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(k, v);
        EventLogger.logEvent(event, map);
        MobclickAgent.onEvent(Application.getContext(), event, map);
    }

    /**
     * 只统计次数，不统计其他参数时使用
     */
    public static void onEvent(@NonNull String event) {
        if (DEBUG) {
            return;
        }
        EventLogger.onEvent(event);
        MobclickAgent.onEvent(Application.getContext(), event);
    }


    /**
     * push
     */
    public static void trackPushEvent(@NonNull String event, @NonNull String value) {
        if (DEBUG) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // MobclickAgent receives the value under the "PUSH_ID" key, while EventLogger gets it
        // through its own push call.
        map.put("PUSH_ID", value);
        MobclickAgent.onEvent(Application.getContext(), event, map);
        EventLogger.logPush(event, value);
    }

    public static void trackPageStart(@NonNull String pageName) {
        if (DEBUG) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", pageName);
        MobclickAgent.onEvent(Application.getContext(), "page_start", map);
        EventLogger.logEvent("page_start", map);

    }

    public static void trackPageEnd(@NonNull String pageName) {
        if (DEBUG) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", pageName);
        MobclickAgent.onEvent(Application.getContext(), "page_end", map);
        EventLogger.logEvent("page_end", map);
    }


    public static void init() {
    }


    public static void resetImpressionCount() {
        impressionCount = 0;
    }

    /**
     * 含count参数统计
     *
     * @param event event
     * @param map   map
     * @param count count
     */
    public static void trackEventWithCount(@NonNull String event, @Nullable Map<String, String> map, int count) {
        if (DEBUG) {
            return;
        }
        Map<String, String> m;
        // The caller's map is copied and never modified; a null map gives a map holding only the
        // count.
        if (map == null) {
            m = new HashMap<>();
        } else {
            m = new HashMap<>(map);
        }
        // The count is stored as a decimal string under "__ct__", so 3 becomes "3"; this
        // overwrites any "__ct__" entry the caller supplied.
        m.put("__ct__", count + "");
        EventLogger.logEvent(event, m);
        MobclickAgent.onEvent(Application.getContext(), event, m);
    }

    /**
     * @param event event
     * @param map   map
     */
    public static void trackEvent(@NonNull String event, @NonNull Map<String, String> map) {
        if (DEBUG) {
            return;
        }
        EventLogger.logEvent(event, map);
        MobclickAgent.onEvent(Application.getContext(), event, map);
    }

}
