package com.apps.tens.common.guide.taia;

import com.apps.tens.account.AccountManager;
import com.apps.tens.active.UserGuideActivity;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.guide.ActivityQueueItem;
import com.apps.tens.common.utils.PrefsStore;

public class UserGuideRule extends ActivityQueueItem {

	public UserGuideRule() {
		super(UserGuideActivity.class);
	}

	@Override
	public boolean shouldShow() {
		if (AccountManager.getInstance().isGuest() && !PrefsStore.getBoolean(activityClass.getSimpleName(), false)) {
			if (ConfigStore.getInstance().isVipUser()) {
				return true;
			}
		}else{
			// Signed in (not a guest) or already flagged: setting the flag here keeps this guide hidden for
			// good, even after a later logout.
			PrefsStore.setBoolean(activityClass.getSimpleName(), true);
		}
		return false;
	}
}
