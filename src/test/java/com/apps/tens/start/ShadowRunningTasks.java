/*
 * Overrides getRunningTasks under Robolectric so the app under test always receives an ArrayList
 * of running tasks, as it would on a device.
 */
package com.apps.tens.start;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The host's ActivityManager: getRunningTasks gives the list type a device gives (an ArrayList). */
@Implements(ActivityManager.class)
public class ShadowRunningTasks extends ShadowActivityManager {

    @Implementation
    @Override
    protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        // The copy is a new list with the same entries in the same order, so callers can change it
        // without touching the shadow's own list.
        return new ArrayList<>(super.getRunningTasks(maxNum));
    }
}
