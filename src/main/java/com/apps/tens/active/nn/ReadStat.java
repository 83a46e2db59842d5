/*
 * A mutable record of a duration, a count, a timestamp and a label that starts empty.
 */
package com.apps.tens.active.nn;

public class ReadStat {
    public long durationMs;
    public int count;
    public long timestamp;
    public String label = "";
}
