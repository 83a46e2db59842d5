/*
 * Queues PrivacyPolicyActivity until the shared "privacy_show" preference becomes true.
 */
package com.apps.tens.common.guide.taia;

import com.apps.tens.active.PrivacyPolicyActivity;
import com.apps.tens.common.guide.ActivityQueueItem;
import com.apps.tens.common.utils.PrefsStore;

public class PrivacyPolicyGuideRule extends ActivityQueueItem {
	private boolean shown;

	public PrivacyPolicyGuideRule() {
		super(PrivacyPolicyActivity.class);
	}

	@Override
	public boolean shouldShow() {
		// The preference is re-read on every call, so setting it elsewhere takes effect on the
		// next check; shown only caches the last value read.
		shown = PrefsStore.getBoolean("privacy_show", false);
		return !shown;
	}

}
