/*
 * Stand-in API server (stubs/server): the start's configuration. /config/get answers the seed's
 * AppConfig, /config/foreground the search keyword (the most read novel's name), /findrollshow/get
 * the find page's entries.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ConfigApi {
    private ConfigApi() {
    }

    static void register(ApiServer server) {
        server.on("/config/get", ConfigApi::appConfig);
        server.on("/config/foreground", ConfigApi::foreground);
        server.on("/findrollshow/get", ConfigApi::findItems);
    }

    static Object appConfig(ApiCall call) {
        JSONObject config = (JSONObject) call.store.seed.getJSONObject("config").clone();
        config.put("find_update_timestamp", call.store.seed.getLongValue("find_update_timestamp"));
        config.put("channel_pop", ShellApi.channelPop(call, config.getJSONObject("channel_pop")));
        return config;
    }

    static Object foreground(ApiCall call) {
        JSONObject top = null;
        for (JSONObject book : call.store.books.values()) {
            if (top == null || book.getLongValue("reads") > top.getLongValue("reads")) {
                top = book;
            }
        }
        JSONObject setting = new JSONObject();
        setting.put("value", top == null ? "" : top.getString("novel_name"));
        JSONObject data = new JSONObject();
        data.put("setting", setting);
        return data;
    }

    static Object findItems(ApiCall call) {
        JSONArray find = call.store.seed.getJSONArray("find");
        return find == null ? new JSONArray() : find;
    }
}
