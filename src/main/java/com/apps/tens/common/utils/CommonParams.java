/*
 * Builds the shared parameter map from AppInfo and AccountManager. build makes a fresh HashMap,
 * while fill writes into a map the caller supplies and overwrites any of its five keys already
 * there.
 */
package com.apps.tens.common.utils;

import com.apps.tens.Application;
import com.apps.tens.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters sent with every request, web page and log record: the device id, the session and
 * the app version.
 */
public class CommonParams {

    public static Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        new CommonParams().fill(params);
        return params;
    }

    public void fill(Map<String, String> params) {
        // Values are read afresh at each call, so a login or logout shows up in the next map
        // built.
        params.put("cuid", AppInfo.getCuid(Application.getContext()));
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("version_code", String.valueOf(AppInfo.getVersionCode()));
        params.put("os", "android");
    }
}
