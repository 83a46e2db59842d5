/*
 * Launches guide screens. startQueue hands an ordered array of queue items to
 * PageQueueHandleActivity, and showGuide and showLandscapeGuide open a chain of layouts only while
 * their preference key is unset. isShown reads that same key.
 */
package com.apps.tens.common.guide;

import android.app.Activity;
import android.os.Bundle;

import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;

public class GuideHelper {
    public static void startQueue(Activity sourceActivity, QueueItem... items) {
        Bundle b = new Bundle();
        // The varargs array is stored as one Serializable, so every item must be Serializable, as
        // QueueItem is.
        b.putSerializable("queueItems", items);
        NavigationUtils.startActivityWithExtras(sourceActivity, PageQueueHandleActivity.class, b);
    }

    public static void showLandscapeGuide(Activity hostActivity, int... nativeLayoutIDs) {
        // The key is the prefix, an underscore and Arrays.toString of the ids: ids 5 and 7 give
        // prefix_[5, 7]. Order matters, so 7 then 5 is a different key.
        String key = AppInfo.getKeyPrefix() + "_" + Arrays.toString(nativeLayoutIDs);
        if (!PrefsStore.getBoolean(key, false)) {
            ArrayList<Integer> layouts = new ArrayList<>();
            for (int i = 0; i < nativeLayoutIDs.length; ++i) {
                layouts.add(nativeLayoutIDs[i]);
            }

            Bundle b = new Bundle();
            b.putIntegerArrayList("guideLayoutIDs", layouts);
            NavigationUtils.startActivityWithExtras(hostActivity, HInnerGuideLandscapeActivity.class, b);
            // The flag is set right after the guide is launched, not when the user dismisses it,
            // so it counts as shown from that moment.
            PrefsStore.setBoolean(key, true);
        }
    }

    public static void showGuide(Activity hostActivity, int... nativeLayoutIDs) {
        String key = AppInfo.getKeyPrefix() + "_" + Arrays.toString(nativeLayoutIDs);
        if (!PrefsStore.getBoolean(key, false)) {
            ArrayList<Integer> layouts = new ArrayList<>();
            for (int i = 0; i < nativeLayoutIDs.length; ++i) {
                layouts.add(nativeLayoutIDs[i]);
            }

            Bundle b = new Bundle();
            b.putIntegerArrayList("guideLayoutIDs", layouts);
            NavigationUtils.startActivityWithExtras(hostActivity, HInnerGuideActivity.class, b);
            PrefsStore.setBoolean(key, true);
        }
    }

    /**
     * Builds the key exactly as the two show methods do, so callers must pass the same ids in the
     * same order.
     */
    public static boolean isShown(int... nativeLayoutIDs) {
        String key = AppInfo.getKeyPrefix() + "_" + Arrays.toString(nativeLayoutIDs);
        return PrefsStore.getBoolean(key, false);
    }
}
