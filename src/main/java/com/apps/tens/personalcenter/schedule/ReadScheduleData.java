/*
 * Holds only the nested ScheduleItem, whose two fields start empty rather than null.
 */
package com.apps.tens.personalcenter.schedule;

/**
 * The reading schedule the schedule popup (HReadScheduleActivity) shows: a title and the schema its button opens.
 */
public class ReadScheduleData {

    public static class ScheduleItem {
        public String title = "";
        public String schema = "";
    }
}
