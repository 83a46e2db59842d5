/*
 * Builds the JSON payload of a log entry: a phone map of common parameters and a content object
 * with one tagged code plus a params map. ofEvent and ofEventLog both tag the code with event, and
 * ofCrash tags it with crash. toJson nests the two under phone and content using fastjson.
 */
package platform.offlinelog.nfaatt;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class LogContent {
    public final Map<String, String> phoneInfo;
    public final JSONObject content;

    private LogContent(@NonNull Map<String, String> phoneInfo, @NonNull Pair<String, String> cmdInfo, @NonNull Map<String, String> params) {
        // Kept by reference, so changes made to the map before toJson show up in its output.
        this.phoneInfo = phoneInfo;

        JSONObject obj = new JSONObject();
        // E.g. ofCrash(p, "java.lang.IllegalStateException", i) maps crash to that name here, and
        // params to i below.
        obj.put(cmdInfo.first, cmdInfo.second);
        // The params map is also held by reference and read only when the JSON is serialized.
        obj.put("params", params);
        this.content = obj;
    }

    public static LogContent ofEvent(@NonNull Map<String, String> phoneInfo, @NonNull String eventCode, @NonNull Map<String, String> params) {
        Pair<String, String> pair = new Pair<>("event", eventCode);
        return new LogContent(phoneInfo, pair, params);
    }

    public static LogContent ofEventLog(@NonNull Map<String, String> phoneInfo, @NonNull String eventCode, @NonNull Map<String, String> params) {
        Pair<String, String> pair = new Pair<>("event", eventCode);
        return new LogContent(phoneInfo, pair, params);
    }

    public static LogContent ofCrash(@NonNull Map<String, String> phoneInfo, @NonNull String eventCode, @NonNull Map<String, String> params) {
        Pair<String, String> pair = new Pair<>("crash", eventCode);
        return new LogContent(phoneInfo, pair, params);
    }

    public String toJson() {
        JSONObject reallyContent = new JSONObject();
        reallyContent.put("phone", phoneInfo);
        reallyContent.put("content", content);

        return reallyContent.toJSONString();
    }
}
