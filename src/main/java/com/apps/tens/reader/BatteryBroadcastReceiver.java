/*
 * Converts each received battery broadcast into a charge fraction kept in one field.
 */
package com.apps.tens.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery charge for ReaderView's footer: batteryLevel runs from 0 (empty) to 1 (full).
 */
class BatteryBroadcastReceiver extends BroadcastReceiver {
    /**
     * Stays 0 until the first broadcast arrives.
     */
    float batteryLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A scale of 0 or below is skipped, so the fraction never becomes infinite or NaN and the
        // last level stays; level 45 of scale 100 gives 0.45.
        if (scale > 0) {
            batteryLevel = level / (float) scale;
        }
    }
}
