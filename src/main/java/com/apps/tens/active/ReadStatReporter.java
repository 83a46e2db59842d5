package com.apps.tens.active;

import com.apps.tens.active.nn.ReadStat;

/**
 * Where the reader hands a finished interval of reading: it goes into the reading plan's record.
 */
public class ReadStatReporter {
    public static void record(ReadStat stat) {
        ReadPlanTracker.recordReadStat(stat);
    }
}
