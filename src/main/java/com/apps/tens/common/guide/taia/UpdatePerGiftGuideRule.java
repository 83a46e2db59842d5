package com.apps.tens.common.guide.taia;

import com.apps.tens.account.UserManager;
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
        if (info!=null&&info.status!=0){
            long ctime = info.timestamp;
            // Key joins the class name and account key, so each account shows once per newer
            // timestamp; the value is saved before returning true.
            if (PrefsStore.getLong2(activityClass.getSimpleName()+ UserManager.getInstance().getAccountKey(),0)<ctime){
                PrefsStore.setLong(activityClass.getSimpleName()+ UserManager.getInstance().getAccountKey(),ctime);
                return true;
            }
        }

		return false;
	}
}
