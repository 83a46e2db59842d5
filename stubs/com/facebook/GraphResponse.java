package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph response (not served by any registry). */
public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
