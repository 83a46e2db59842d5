/*
 * Holds a start and an end time as longs, each 0 when its key is absent, plus the novels read from
 * the JSON key list.
 */
package com.apps.tens.find.fihat;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.model.NovelItem;

import java.util.ArrayList;

public class TimeRange {
    @JSONField(name = "s_time")
    public long startTime = 0;
    @JSONField(name = "e_time")
    public long endTime = 0;
    @JSONField(name = "list")
    public ArrayList<NovelItem> novels = new ArrayList<NovelItem>();
}
