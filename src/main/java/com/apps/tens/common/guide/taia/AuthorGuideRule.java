/*
 * Guide-queue entry for AuthorActivity whose shouldShow returns true on every check, with no
 * preference or config lookup.
 */
package com.apps.tens.common.guide.taia;

import com.apps.tens.active.AuthorActivity;
import com.apps.tens.common.guide.ActivityQueueItem;

public class AuthorGuideRule extends ActivityQueueItem {

	public AuthorGuideRule() {
		super(AuthorActivity.class);
	}

	@Override
	public boolean shouldShow() {
		return true;
	}
}
