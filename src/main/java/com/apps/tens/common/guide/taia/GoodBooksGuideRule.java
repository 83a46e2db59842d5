/*
 * Decides whether GoodBooksActivity is queued, from a pop-up config, a channel config and the
 * static enabled switch. Setting enabled to false suppresses both paths.
 */
package com.apps.tens.common.guide.taia;

import android.text.TextUtils;

import com.apps.tens.active.GoodBooksActivity;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.guide.ActivityQueueItem;
import com.apps.tens.common.utils.PrefsStore;

public class GoodBooksGuideRule extends ActivityQueueItem {
    public static boolean enabled=true;
    public GoodBooksGuideRule() {
        super(GoodBooksActivity.class);
    }

    @Override
    public boolean shouldShow() {

        AppConfig.PopBase popBase = ConfigStore.getInstance().getPopBase();
        AppConfig.IndexPov timedItem = ConfigStore.getInstance().getChannelInfo();

        // First path: a pop-up config with a non-empty title shows until a boolean under the bare
        // simple name becomes true. This method never sets that flag itself.
        if (enabled&&popBase != null && !TextUtils.isEmpty(popBase.title) && !PrefsStore.getBoolean(activityClass.getSimpleName(), false)) {
            return true;
        }
        // Second path: the key appends ctime to the simple name, so each channel item with a new
        // ctime (for example name plus 123) gets its own unseen flag.
        if (enabled&&timedItem!=null&&!TextUtils.isEmpty(timedItem.title)){
            return !PrefsStore.getBoolean(activityClass.getSimpleName()+timedItem.ctime, false);
        }
        return false;
    }
}
