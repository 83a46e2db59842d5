/*
 * Offers UpdatePerGiftActivity once per welfare-config timestamp for each user id, and only while
 * the config flag is non-zero.
 */
package com.apps.tens.common.guide.taia;

import com.apps.tens.account.AccountManager;
import com.apps.tens.active.UpdatePerGiftActivity;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.guide.ActivityQueueItem;
import com.apps.tens.common.utils.PrefsStore;

public class UpdatePerGiftGuideRule extends ActivityQueueItem {

	public UpdatePerGiftGuideRule() {
		super(UpdatePerGiftActivity.class);
	}

	@Override
	public boolean shouldShow() {

        AppConfig.NewWelfare info = ConfigStore.getInstance().getUserInfo();
        if (info!=null&&info.flag!=0){
            long ctime = info.time;
            // The key is the simple name plus the uid, so each account keeps its own last-seen
            // time. For example, uid 7 seeing time 900 stores 900 and gets false on later calls,
            // while another uid still sees it once.
            if (PrefsStore.getLong(activityClass.getSimpleName()+ AccountManager.getInstance().getUid(),0)<ctime){
                PrefsStore.setLong(activityClass.getSimpleName()+ AccountManager.getInstance().getUid(),ctime);
                return true;
            }
        }

		return false;
	}
}
