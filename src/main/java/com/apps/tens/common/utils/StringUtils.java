/*
 * Converts between comma-separated strings and lists, sets and key=value maps. It also provides
 * blank checks, indexed placeholder formatting and a flat JSON-to-map parse. The toString-based
 * writers are the counterparts of the split-based readers.
 */
package com.apps.tens.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String相关工具类
 *
 */
public class StringUtils {

    public static ArrayList<String> splitToList(String value) {
        ArrayList<String> results = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return results;
        }
        // String.split drops trailing empty pieces, so "a,,b," gives ["a", "", "b"].
        String[] values = value.split(",");
        for (String v : values) {
            results.add(v);
        }
        return results;
    }

    public static HashSet<String> splitToSet(String value) {
        // Only null is caught here; an empty string splits to one empty element, which gives a set
        // containing "".
        if (value == null) {
            return new HashSet<>();
        }
        String[] values = value.split(",");
        HashSet<String> results = new HashSet<>();
        for (String v : values) {
            results.add(v);
        }
        return results;
    }

    public static String setToString(HashSet<String> value) {
        if (value == null) {
            return "";
        }
        if (value instanceof HashSet) {
            // HashSet.toString gives "[a, b]", which becomes "a,b". Spaces and brackets inside
            // elements are removed as well, and the order follows the set's iteration.
            return value.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace(" ", "");
        }
        return "";
    }

    public static HashMap<String, String> parseKeyValueMap(String keyValue) {
        if (keyValue == null) {
            return new HashMap();
        }
        String[] values = keyValue.split(",");
        HashMap<String, String> results = new HashMap<>();
        for (String kv : values) {
            String[] temp = kv.split("=");
            // Pieces without exactly one "=" are dropped, so "a=1,b,c=2=3,k=" yields only {a=1}
            // because "k=" splits to ["k"]. A repeated key keeps its last value.
            if (temp.length == 2) {
                results.put(temp[0], temp[1]);
            }
        }
        return results;
    }

    public static String mapToString(HashMap<String, String> value) {
        if (value == null) {
            return "";
        }
        if (value instanceof HashMap) {
            // "{a=1, b=2}" becomes "a=1,b=2", the form parseKeyValueMap reads back.
            return value.toString()
                    .replace("{", "")
                    .replace("}", "")
                    .replace(" ", "");
        }
        return "";
    }

    public static boolean isBlank(String phone) {
        return phone == null || "".equals(phone.trim());
    }

    public static boolean isNotBlank(String string) {
        return string != null && !"".equals(string.trim());
    }

    public static String listToString(ArrayList<String> value, String split) {
        if (value == null) {
            return "";
        }
        if (value instanceof ArrayList) {
            return value.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace(" ", "")
                    .replace(",", split);
        }
        return "";
    }

    public static String format(String string, Object... args) {
        int index = 0;
        for (Object arg : args) {
            // Placeholders are replaced in argument order, so format("{0}-{1}", "x", "y") gives
            // "x-y". Text inserted by an earlier argument can be replaced by a later one. A null
            // argument throws NullPointerException at toString.
            string = string.replace("{" + index++ + "}", arg.toString());
        }
        return string;
    }

    public static Map<String, Object> parseJsonToMap(String jsonMap) {
        try {
            JSONObject obj = new JSONObject(jsonMap);
            Iterator<String> iter = obj.keys();
            Map<String, Object> data = new HashMap<>();
            while (iter.hasNext()) {
                String key = iter.next();
                // Only top-level keys are read; nested objects and arrays stay as JSONObject or
                // JSONArray values. Invalid JSON prints the stack trace, and the method returns
                // null.
                data.put(key, obj.get(key));
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
