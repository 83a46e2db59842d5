/*
 * Base JSON response handler that, on a parse failure, logs a "jsonParseFailed" event carrying the
 * raw request and response. It then falls back to the parent's parse-error handling.
 */
package com.apps.tens.common.network;

import java.util.HashMap;
import java.util.Map;

import com.apps.tens.account.AccountManager;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.ErrorResponse;
import platform.offlinelog.EventLogger;

public abstract class JsonParseHandler<T> extends StrictJsonHandler<T> {
	@Override
	protected void onParseError(ErrorResponse errorResponse) {
		Map<String, String> params = new HashMap<>();
		long timer = System.currentTimeMillis();
		// The single map entry uses uid plus current millis as its key; the value holds the
		// request and the response detail.
		params.put(AccountManager.getInstance().getUid() + "," + timer, "request==" + errorResponse.request + "    response==" + errorResponse.detail);
		EventLogger.logEvent("jsonParseFailed", params);
		super.onParseError(errorResponse);
	}
}
