/*
 * Wraps a list of ScheduleItem records. Each has ids, snap text, a title, a float schedule value,
 * a chapter order number and a creation time.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleList {
    @JSONField(name = "list")
    public ArrayList<ScheduleItem> list = new ArrayList<>();

    public static class ScheduleItem  implements Serializable {
        @JSONField(name = "id")
        public String  id  = "";
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "snap")
        public String  snap = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "schedule")
        public float schedule;
        @JSONField(name = "order_num")
        public int orderNum;
        /**
         * A boxed Long, so it is null rather than 0 when ctime is absent, and unboxing it then
         * throws NullPointerException.
         */
        @JSONField(name = "ctime")
        public Long createTime;
    }
}
