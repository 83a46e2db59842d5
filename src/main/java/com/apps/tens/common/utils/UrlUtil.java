/*
 * Appends query parameters to a URL string, choosing "?" or "&" for each one depending on whether
 * the URL already has a query. Keys and values are joined as given.
 */
package com.apps.tens.common.utils;

import android.util.Pair;

import java.util.HashMap;

public class UrlUtil {

    /**
     * Applies the pairs in order; with no pairs the URL is returned as is.
     */
    public static String appendParams(String url, Pair<String, String>... pairs) {
        for (Pair<String, String> pair : pairs) {
            url = appendParam(url, pair.first, pair.second);
        }
        return url;
    }

    /**
     * A null map leaves the URL unchanged. HashMap iteration order is unspecified, so the
     * parameter order may vary.
     */
    public static String appendMapParams(String url, HashMap<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                url = appendParam(url, key, map.get(key));
            }
        }
        return url;
    }

    /**
     * Any "?" already in the URL means the parameter is joined with "&". For example, "a" plus x=1
     * and then y=2 gives "a?x=1&y=2".
     */
    private static String appendParam(String url, String key, String value) {
        if (url.contains("?")) {
            url += "&" + key + "=" + value;
        } else {
            url += "?" + key + "=" + value;
        }
        return url;
    }
}
