/*
 * Groups ReadStat records in a list that starts empty, next to a separate total.
 */
package com.apps.tens.active.nn;

import java.util.ArrayList;

public class ReadStatList {
    public ArrayList<ReadStat> records = new ArrayList<>();
    public long total;
}
