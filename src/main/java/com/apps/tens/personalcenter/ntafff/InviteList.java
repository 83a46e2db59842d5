/*
 * Models a list of invited users. Every InviteItem field is a string that starts empty, including
 * id and invite_time, so nothing is parsed as a number.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class InviteList {

    public static class InviteItem {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "user_name")
        public String userName = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "invite_time")
        public String inviteTime = "";
    }

    /**
     * Starts empty, so the list is non-null even when list is absent.
     */
    @JSONField(name = "list")
    public ArrayList<InviteItem> list = new ArrayList<>();
}
