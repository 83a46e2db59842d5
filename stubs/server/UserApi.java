/*
 * Stand-in API server (stubs/server): accounts. Guest silent login and third-party login make a
 * session (token) for a user; user info, sex and source channel need that session ("token"); push
 * bind records the device's push token.
 */
package server;

import com.alibaba.fastjson.JSONObject;

final class UserApi {
    private UserApi() {
    }

    static void register(ApiServer server) {
        server.on("/y2/user/login_auto", UserApi::silentLogin);       // /v2/user/silent_login
        server.on("/y2/user/login_quick", UserApi::thirdLogin);       // /v2/user/third_login
        server.on("/v2/user/userinfo", UserApi::userInfo);
        server.on("/y2/user/chose_sex_def", UserApi::changeSex);      // /v2/user/change_sex
        server.on("/y2/user/up_src_channel_opt", UserApi::srcChannel); // /v2/user/update_src_channel
        server.on("/push/bind", UserApi::pushBind);
    }

    /** a new guest account for this install */
    static Object silentLogin(ApiCall call) {
        JSONObject user = call.store.newUser("guest", "");
        user.put("src_channel", call.param("src_channel"));
        return login(call, user);
    }

    static Object thirdLogin(ApiCall call) throws ApiError {
        JSONObject user = call.store.thirdPartyUser(call.require("platform"), call.require("openid"),
                call.param("userName"), call.param("iconURL"), call.param("email"));
        return login(call, user);
    }

    /** LoginResult.UserInfo */
    private static JSONObject login(ApiCall call, JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("userid", user.getString("userid"));
        data.put("nickname", user.getString("nickname"));
        data.put("headimgurl", call.store.headImage(user, call.server));
        data.put("role", user.getIntValue("role"));
        data.put("token", call.store.newSession(user));
        data.put("need_bind", 0);
        return data;
    }

    /** UserProfile */
    static Object userInfo(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject data = new JSONObject();
        for (String key : new String[]{"userid", "nickname", "login_mode", "sex", "phone", "birthday",
                "province", "city", "egold", "coupon", "vip_level", "lv_level", "index_gift_pop"}) {
            if (user.containsKey(key)) {
                data.put(key, user.get(key));
            }
        }
        data.put("headimgurl", call.store.headImage(user, call.server));
        data.put("bind_phone", user.getString("phone") == null || user.getString("phone").isEmpty() ? 0 : 1);
        return data;
    }

    static Object changeSex(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String sex = call.require("sex");
        if (!sex.equals("1") && !sex.equals("2")) {
            throw new ApiError(ApiError.BAD_PARAM, "sex is 1 or 2");
        }
        user.put("sex", Integer.parseInt(sex));
        return null;
    }

    static Object srcChannel(ApiCall call) throws ApiError {
        call.requireUser().put("src_channel", call.require("src_channel"));
        return null;
    }

    /** one binding per push token (or per user without one) */
    static Object pushBind(ApiCall call) {
        JSONObject binding = new JSONObject();
        binding.put("userid", call.param("userid"));
        binding.put("device_type", call.param("device_type"));
        binding.put("bind_type", call.param("bind_type"));
        binding.put("apns_token", call.param("apns_token"));
        String key = binding.getString("apns_token").isEmpty() ? "userid" : "apns_token";
        call.store.pushBindings.removeIf(b -> b.getString(key).equals(binding.getString(key)));
        call.store.pushBindings.add(binding);
        return null;
    }
}
