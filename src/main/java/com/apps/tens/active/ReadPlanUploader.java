/*
 * Keeps the read start time both in a static field and in preferences, and clearLocalPlan zeroes
 * both.
 */
package com.apps.tens.active;

import com.apps.tens.common.utils.PrefsStore;

/**
 * The reading plan's local record of the current user: when the reading started, kept until the
 * server has it. A login or logout starts a fresh record.
 */
public class ReadPlanUploader {
    private static final String READ_START_KEY = "read_plan_start_time";

    /**
     * Read from preferences once, when the class loads, and 0 means no start has been recorded.
     */
    public static long lastReadStartTime = PrefsStore.getLong(READ_START_KEY, 0);

    public static void clearLocalPlan() {
        // Both copies are zeroed together so the field and the stored value stay equal.
        lastReadStartTime = 0;
        PrefsStore.setLong(READ_START_KEY, 0);
    }
}
