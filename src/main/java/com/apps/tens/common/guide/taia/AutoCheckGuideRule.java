/*
 * Guide-queue entry for AutoCheckActivity that is offered once for each new timestamp in the share
 * config, and only while that config's flag is non-zero.
 */
package com.apps.tens.common.guide.taia;

import com.apps.tens.active.AutoCheckActivity;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.guide.ActivityQueueItem;
import com.apps.tens.common.utils.PrefsStore;

public class AutoCheckGuideRule extends ActivityQueueItem {
    public AutoCheckGuideRule() {
        super(AutoCheckActivity.class);
    }

    @Override
    public boolean shouldShow() {
        AppConfig.SignInfo signInfo = ConfigStore.getInstance().getShareConfig();
        if (signInfo!=null&&signInfo.flag!=0){
            long ctime = signInfo.time;
            // The key is the activity's simple name. Storing ctime before returning true makes the
            // check consume itself: a config time of 500 shows once, and later calls return false
            // until the config carries a time above 500.
            if (PrefsStore.getLong(activityClass.getSimpleName(),0)<ctime){
                PrefsStore.setLong(activityClass.getSimpleName(),ctime);
                return true;
            }
        }
        return false;
    }
}
