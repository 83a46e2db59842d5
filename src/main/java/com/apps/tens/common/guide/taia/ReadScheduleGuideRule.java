/*
 * Shows the read-schedule page only when other code has placed an item with both a title and a
 * schema in the static pendingSchedule, and the page's seen flag is still unset.
 */
package com.apps.tens.common.guide.taia;

import android.text.TextUtils;

import com.apps.tens.active.HReadScheduleActivity;
import com.apps.tens.common.guide.ActivityQueueItem;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.personalcenter.schedule.ReadScheduleData;

public class ReadScheduleGuideRule extends ActivityQueueItem {

    /**
     * Static slot shared with outside code; null means nothing is pending.
     */
    public static ReadScheduleData.ScheduleItem pendingSchedule = null;

    public ReadScheduleGuideRule() {
        super(HReadScheduleActivity.class);
    }

    @Override
    public boolean shouldShow() {
        // Returns false early, without touching preferences, unless both title and schema are
        // non-empty.
        if (pendingSchedule == null || TextUtils.isEmpty(pendingSchedule.title) || TextUtils.isEmpty(pendingSchedule.schema)) {
            return false;
        }
        return !PrefsStore.getBoolean(activityClass.getSimpleName(), false);
    }
}
