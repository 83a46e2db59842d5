/*
 * Stores a list of ReadStat records and their summed durationMs as one JSON string under a single
 * preference key. Each record call reads, appends and rewrites the whole string, and clearing
 * writes an empty string.
 */
package com.apps.tens.active;

import com.alibaba.fastjson.JSON;
import com.apps.tens.active.nn.ReadStat;
import com.apps.tens.active.nn.ReadStatList;
import com.apps.tens.common.utils.PrefsStore;

import android.text.TextUtils;

/**
 * The reading plan's local record of pages read aloud (auto read), kept per user until cleared.
 */
public class ReadPlanSpeakTracker {
    private static final String SPEAK_STATS_KEY = "read_plan_speak_stats";

    public static void recordReadStat(ReadStat readStat) {
        ReadStatList list = loadLocalPlan();
        // Each call appends one record and adds its durationMs to total, so records of 1000 and
        // 2500 give a total of 3500.
        list.records.add(readStat);
        list.total += readStat.durationMs;
        PrefsStore.setString(SPEAK_STATS_KEY, JSON.toJSONString(list));
    }

    private static ReadStatList loadLocalPlan() {
        String text = PrefsStore.getString(SPEAK_STATS_KEY, "");
        // An empty string, whether never stored or left by clearLocalPlan, is treated as no
        // record, and a fresh ReadStatList is returned.
        ReadStatList list = TextUtils.isEmpty(text) ? null : JSON.parseObject(text, ReadStatList.class);
        return list == null ? new ReadStatList() : list;
    }

    /**
     * Writes "" rather than removing the key, which loadLocalPlan reads as an empty plan.
     */
    public static void clearLocalPlan() {
        PrefsStore.setString(SPEAK_STATS_KEY, "");
    }
}
