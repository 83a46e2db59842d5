/*
 * Routes a schema URL to a registered action. Both dispatch overloads funnel into dispatchPush,
 * which rejects empty or unparsable input and schemes other than the app's three. It then
 * initialises analytics, flushes the offline log and hands the URL's authority to ActionRegistry,
 * which executes the matching action with the context, parser and extras.
 */
package com.apps.tens.common.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.ActionRegistry;

import platform.offlinelog.OfflineLog;

public class PushRouter {

	public static void dispatch(Context ctx, String schema) {
		dispatch(ctx, schema, null);
	}

	public static void dispatch(Context ctx, String schema, @Nullable Bundle extraInfo) {
		dispatchPush(ctx, schema, extraInfo, false);
	}

	/**
	 * 分发push消息的点击
	 */
	public static void dispatchPush(Context ctx, String schema, @Nullable Bundle extraInfo, boolean autoRegOnNone) {

		if (TextUtils.isEmpty(schema)) {
			return;
		}
		UrlParser parser = null;
		// Parse exceptions are swallowed; the parser stays null, so the method returns below
		// without dispatching.
		try {
			parser = UrlParser.parse(schema);
		} catch (Exception e) {
			//ignore
		}
		if (parser == null || parser.getScheme() == null) {
			return;
		}
		// only the app's own schemes are routed
		if (!parser.getScheme().equals("wandu") && !parser.getScheme().equals("tgapp")&& !parser.getScheme().equals("huanxiangapp")) {
			return;
		}

		AnalyticsTracker.init();

		//将日志落地
		OfflineLog.flush();

		// Actions always receive a non-null Bundle, even when callers pass none.
		if (extraInfo == null) {
			extraInfo = new Bundle();
		}

		// autoRegOnNone selects getActionOrEmpty instead of getAction; the plain dispatch
		// overloads always pass false.
		if (autoRegOnNone) {
			ActionRegistry.getActionOrEmpty(parser.getAuthority()).execute(ctx, parser, extraInfo);
		} else {
			ActionRegistry.getAction(parser.getAuthority()).execute(ctx, parser, extraInfo);
		}
	}
}
