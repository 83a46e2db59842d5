/*
 * Models a login response whose user record sits under the data key. UserInfo carries identity,
 * token and int fields, and nests a ReadSchedule that starts non-null. Only the nested classes are
 * Serializable, so a UserInfo can be serialized on its own without the outer wrapper.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginResult {
    /**
     * No initializer, so it is null when data is absent.
     */
    @JSONField(name = "data")
    public UserInfo data;
    public static class ReadSchedule implements Serializable {
        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class UserInfo implements Serializable {
        /**
         * userid, nickname, headimgurl and token have no defaults and stay null when absent; role
         * and need_bind stay 0.
         */
        @JSONField(name = "userid")
        public String userId;

        @JSONField(name = "nickname")
        public String nickname;

        @JSONField(name = "headimgurl")
        public String headImgUrl;

        @JSONField(name = "role")
        public int role;

        @JSONField(name = "token")
        public String token;

        @JSONField(name = "need_bind")
        public int needBind;

        @JSONField(name = "read_schedule")
        public ReadSchedule readSchedule = new ReadSchedule();
    }
}
