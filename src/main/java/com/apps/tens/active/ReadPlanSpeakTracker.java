package com.apps.tens.active;

import com.apps.tens.active.nn.ReadStat;
import com.apps.tens.active.nn.ReadStatList;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The reading plan's local record of listening (auto-read and speech) time, kept apart from the
 * reading time of ReadPlanTracker.
 */
public class ReadPlanSpeakTracker {
    static final String KEY = "read_plan_speak_local";

    public static void recordReadStat(ReadStat stat) {
        ReadPlanTracker.record(KEY, stat);
    }

    public static ReadStatList getLocalPlan() {
        return ReadPlanTracker.load(KEY);
    }

    public static void clearLocalPlan() {
        PrefsStore.setString(KEY, "");
    }
}
