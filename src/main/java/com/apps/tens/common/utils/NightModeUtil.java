/*
 * Keeps the reader's night-mode flag in PrefsStore and shows it by tinting the mask view of every
 * BaseActivity in the activity stack. setNightMode saves the flag, repaints all stacked
 * activities, and then posts a NightModeEvent to subscribers; reapplyNightMode only repaints from
 * the cached flag.
 */
package com.apps.tens.common.utils;

import de.greenrobot.event.EventBus;

import android.app.Activity;

import com.apps.tens.R;
import com.apps.tens.common.ActivityStack;
import com.apps.tens.common.uibase.BaseActivity;

public class NightModeUtil {

    /**
     * Read once when the class loads, and afterwards changed only through setNightMode, which
     * keeps it and the stored preference in step.
     */
    private static boolean nightMode = PrefsStore.getBoolean("READER_NIGHT_MODE", false);

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean value) {
        // A repeated value returns early, so no preference write, repaint or event happens.
        if (nightMode == value) {
            return;
        }
        nightMode = value;
        PrefsStore.setBoolean("READER_NIGHT_MODE", value);
        applyNightMode(value);
        // Posted after the masks are already repainted, so subscribers see the new state applied.
        EventBus.getDefault().post(new NightModeEvent(value));
    }

    /**
     * 切换mask
     */
    public static void applyNightMode(boolean nightMode) {
        if (nightMode) {
            applyDarkOverlay();
        } else {
            applyClearOverlay();
        }
    }

    /**
     * Only activities extending BaseActivity are tinted; other activities in the stack are
     * skipped.
     */
    private static void applyDarkOverlay() {
        for (Activity a : ActivityStack.getStack()) {
            if (a instanceof BaseActivity) {
                ((BaseActivity) a).maskView.setBackgroundColor(a.getResources().getColor(R.color.t_66000000));
            }
        }
    }

    private static void applyClearOverlay() {
        for (Activity a : ActivityStack.getStack()) {
            if (a instanceof BaseActivity) {
                ((BaseActivity) a).maskView.setBackgroundColor(a.getResources().getColor(R.color.t_00000000));
            }
        }
    }

    /**
     * Repaints with the cached flag without saving it or posting an event.
     */
    public static void reapplyNightMode() {
        applyNightMode(nightMode);
    }
}
