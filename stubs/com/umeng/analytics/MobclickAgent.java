package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (not served by any registry): a plain stand-in that
 * records nothing and sends nothing.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    /**
     * Empty here, whereas Umeng's agent uses onResume and onPause to time usage sessions.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
