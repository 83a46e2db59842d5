/*
 * Decides whether an installed package counts as a user app by reading the flag bits on its
 * ApplicationInfo, and also holds a small public data class, Item.
 */
package com.apps.tens.common.utils;

import android.content.pm.ApplicationInfo;

public class AppInfoUtil {

    /**
     * Returns true for packages the user installed, and also for preinstalled system packages that
     * have since been updated.
     */
    public static boolean isUserApp(ApplicationInfo info) {
        // The updated-system check comes first because such packages also carry FLAG_SYSTEM, which
        // would otherwise classify them as system apps.
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        return ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }

    /**
     * Plain mutable holder whose fields default to empty strings and zero, so they are never null
     * unless assigned.
     */
    public static class Item {
        public String title = "";
        public String subtitle = "";
        public String url = "";
        public int count = 0;
    }
}
