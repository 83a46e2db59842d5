/*
 * Stand-in API server (stubs/server): the shell's parts. The config's channel_pop carries the seed's
 * red dots (reddots [{id, timestamp, show_num}]), each with the count the session's user has not
 * cleared, and the comment square's count of unread replies (DiscoverApi); /reddot/clear
 * (reddot_id) clears a dot's count for that user.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ShellApi {
    private ShellApi() {
    }

    static void register(ApiServer server) {
        server.on("/reddot/clear", ShellApi::clearReddot); // /reddot/clear
    }

    /** the config's channel_pop, with the red dots as the caller's user sees them */
    static JSONObject channelPop(ApiCall call, JSONObject seedPop) {
        JSONObject pop = seedPop == null ? new JSONObject() : (JSONObject) seedPop.clone();
        JSONArray reddots = new JSONArray();
        JSONObject user = call.user();
        for (Object o : pop.getJSONArray("reddots") == null ? new JSONArray() : pop.getJSONArray("reddots")) {
            JSONObject dot = (JSONObject) ((JSONObject) o).clone();
            if (user != null && call.store.reddotCleared(user.getString("userid"), dot.getString("id"))) {
                dot.put("show_num", 0);
            }
            reddots.add(dot);
        }
        reddots.addAll(DiscoverApi.reddots(call));
        pop.put("reddots", reddots);
        return pop;
    }

    static Object clearReddot(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        call.store.clearReddot(user.getString("userid"), call.require("reddot_id"));
        return null;
    }
}
