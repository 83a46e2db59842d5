/*
 * Appends a ReadStat to a JSON list stored under its own preference key, separate from the
 * speaking record. Each call parses the whole stored list, adds the record and its duration to
 * total, and writes it back.
 */
package com.apps.tens.active;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apps.tens.active.nn.ReadStat;
import com.apps.tens.active.nn.ReadStatList;
import com.apps.tens.common.utils.PrefsStore;

/**
 * Where the reader hands a finished interval of reading: the reading plan's local record of pages
 * read, kept beside the listening record of ReadPlanSpeakTracker.
 */
public class ReadStatReporter {
    private static final String READ_STATS_KEY = "read_plan_read_stats";

    public static void record(ReadStat readStat) {
        // A missing or empty stored value starts a new ReadStatList instead of parsing.
        String text = PrefsStore.getString(READ_STATS_KEY, "");
        ReadStatList list = TextUtils.isEmpty(text) ? null : JSON.parseObject(text, ReadStatList.class);
        if (list == null) {
            list = new ReadStatList();
        }
        list.records.add(readStat);
        // total grows by each record's durationMs, so two records of 60000 each give 120000.
        list.total += readStat.durationMs;
        PrefsStore.setString(READ_STATS_KEY, JSON.toJSONString(list));
    }
}
