package com.apps.tens.active;

import com.alibaba.fastjson.JSON;
import com.apps.tens.active.nn.ReadStat;
import com.apps.tens.active.nn.ReadStatList;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The reading plan's local record of reading time: read stats are kept in a ReadStatList under
 * one preference key until the plan is cleared (logout, a new server count).
 */
public class ReadPlanTracker {
    static final String KEY = "read_plan_local";

    /** When the current reading started; the reader back-dates it by the server's count. */
    public static long lastReadStartTime = System.currentTimeMillis();

    public static void recordReadStat(ReadStat stat) {
        record(KEY, stat);
    }

    public static ReadStatList getLocalPlan() {
        return load(KEY);
    }

    public static void clearLocalPlan() {
        PrefsStore.setString(KEY, "");
    }

    static ReadStatList load(String key) {
        ReadStatList list = null;
        String text = PrefsStore.getString(key, "");
        if (text != null && text.length() > 0) {
            list = JSON.parseObject(text, ReadStatList.class);
        }
        return list != null ? list : new ReadStatList();
    }

    static void record(String key, ReadStat stat) {
        ReadStatList list = load(key);
        list.records.add(stat);
        list.total += stat.durationMs - stat.timestamp;
        PrefsStore.setString(key, JSON.toJSONString(list));
    }
}
