/*
 * EventBus message posted when a share is reported; callbackUrl stays null when the sheet had no
 * callback URL.
 */
package com.apps.tens.common.share;

public class ShareEvent {
	public String callbackUrl;
}
