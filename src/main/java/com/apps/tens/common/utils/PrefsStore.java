/*
 * Typed get and set wrappers over one private SharedPreferences file named "Preferences", opened
 * on first use and then cached in a static field. Every setter opens an editor, writes one key and
 * calls apply(). apply() updates the in-memory values at once and writes to disk in the
 * background, so a get right after a set already sees the new value.
 */
package com.apps.tens.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.apps.tens.Application;

import java.util.HashSet;
import java.util.Set;

public class PrefsStore {
    /**
     * 获取 SharedPreferences
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = Application.getInstance()
                    .getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static SharedPreferences prefs = null;

    /**
     * 获取 boolean 类型的变量
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * 保存 boolean 类型的变量
     */
    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Set<String> getStringSet(String key) {
        // A missing key yields a fresh empty set rather than null. Sets returned for existing keys
        // belong to SharedPreferences and must not be changed in place; store a new set with
        // setStringSet instead.
        return getPrefs().getStringSet(key, new HashSet<>());
    }

    /**
     * Reading a key with a getter of another type than it was stored with, such as getLong on an
     * int, throws ClassCastException.
     */
    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * 获取String类型的变量
     *
     * @param key         键
     * @param defaultVale 若获取不到，则返回的值
     */
    public static String getString(final String key, final String defaultVale) {
        return getPrefs().getString(key, defaultVale);
    }
}
