/*
 * Models a list of replies, each of which may carry picture info. ReplyItem also builds a suffixed
 * avatar string from its avatar field.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ReplyList {
    /**
     * No initializer, so it is null when list is absent.
     */
    @JSONField(name = "list")
    public ArrayList<ReplyItem> list;
    public static class ReplyItem {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "ctime")
        public String createTime = "";

        @JSONField(name = "reply_uid")
        public int replyUid;

        @JSONField(name = "avatar")
        public String avatar = "";

        /**
         * No default, so it is null when pic is absent.
         */
        @JSONField(name = "pic")
        public PicInfo pic;

        /**
         * Appends a fixed suffix to avatar, so a.jpg becomes a.jpg@!thumb0. An empty avatar gives
         * just the suffix, and a null one gives null@!thumb0 through string concatenation.
         */
        public String avatarThumb() {
            return avatar + "@!thumb0";
        }
    }

    public static class PicInfo {
        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "w")
        public String width = "";

        @JSONField(name = "h")
        public String height = "";
    }
}
