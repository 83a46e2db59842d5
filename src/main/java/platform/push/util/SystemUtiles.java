/*
 * Each check compares Build.MANUFACTURER with one fixed maker name, ignoring case; calling
 * equalsIgnoreCase on the literal makes a null manufacturer give false.
 */
package platform.push.util;

import android.os.Build;

/**
 * Which maker's system the device runs, told by Build.MANUFACTURER.
 */
public class SystemUtiles {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEMUI() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFLYME() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
