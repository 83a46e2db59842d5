/*
 * Static helpers that read this app's own package info and the system's ANDROID_ID. Each one turns
 * a missing value into 0 or an empty string, so callers get no null back.
 */
package com.apps.tens.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.apps.tens.Application;

/**
 * Facts about the installed app and this device.
 */
public class AppInfo {

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // versionCode is read from PackageInfo, and is 0 when the lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Prefix of keys stored once per app version (guides shown once).
     */
    public static String getKeyPrefix() {
        PackageInfo info = getPackageInfo();
        // Keys built on this prefix change when versionName changes, so flags stored once per
        // version start unset after an update; with no name, every version shares the empty
        // prefix.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getUserAgent() {
        // Read from the http.agent system property; empty when the property is unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * The advertising attribution id; none without an attribution provider on the device.
     */
    public static String getAttributionId() {
        return "";
    }

    /**
     * A stable id of this device (the cuid sent with requests and logs).
     */
    public static String getCuid(Context context) {
        // ANDROID_ID comes from Settings.Secure; it becomes an empty string when the system
        // returns none.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static PackageInfo getPackageInfo() {
        Context context = Application.getContext();
        try {
            // Looks up this app's own package with no extra flags; a NameNotFoundException becomes
            // null, which the methods above map to 0 or an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
