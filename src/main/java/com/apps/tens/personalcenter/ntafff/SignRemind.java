/*
 * Models sign reminders as an info block and a list of items. The info block has no initializer
 * and is null when sign_remind_info is absent, while the list starts empty.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SignRemind {

    @JSONField(name = "sign_remind_info")
    public SignRemindInfo signRemindInfo;
    @JSONField(name = "list")
    public ArrayList<RemindItem> list = new ArrayList<>();

    /**
     * No field has a default: strings are null and numbers 0 when absent.
     */
    public static class RemindItem {
        @JSONField(name = "novel_name")
        public String novelName;

        @JSONField(name = "novel_id")
        public String novelId;

        @JSONField(name = "pic")
        public String pic;

        @JSONField(name = "status")
        public int status;

        @JSONField(name = "update_time")
        public long updateTime;

        @JSONField(name = "id")
        public String id;
    }

    /**
     * A status of 0 and empty text are what remain when their keys are absent.
     */
    public static class SignRemindInfo {
        @JSONField(name = "sign_remind_status")
        public int signRemindStatus = 0;

        @JSONField(name = "text")
        public String text = "";
    }

}
