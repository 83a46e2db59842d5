/*
 * Stand-in API server (stubs/server): one signed request as an endpoint sees it: its path, its
 * query and form parameters (sign removed), the store, and the session its "token" names.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class ApiCall {
    public final ApiServer server;
    public final Store store;
    public final String path;
    public final Map<String, String> params;
    /** the file parts of a multipart request, by part name */
    public final Map<String, byte[]> files = new java.util.HashMap<>();

    ApiCall(ApiServer server, Store store, String path, Map<String, String> params) {
        this.server = server;
        this.store = store;
        this.path = path;
        this.params = params;
    }

    /** the value sent, "" when absent */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String require(String name) throws ApiError {
        String v = param(name);
        if (v.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "missing " + name);
        }
        return v;
    }

    /** the user whose session token came as "token", or null */
    public JSONObject user() {
        return store.userByToken(param("token"));
    }

    /** as user(), an errno reply without a session; a "userid" sent must be the session's own */
    public JSONObject requireUser() throws ApiError {
        JSONObject user = user();
        String uid = param("userid");
        if (user == null || (!uid.isEmpty() && !uid.equals(user.getString("userid")))) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }
}
