/*
 * Common base for scheme handlers: it reports the link's stat_url, if any, with a fire-and-forget
 * GET, then returns true to mark the link handled. Subclasses call super.execute first, so the
 * report goes out before they navigate.
 */
package com.apps.tens.common.utils.gngtit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.UrlParser;

import java.util.HashMap;

import platform.http.handler.EmptyBodyHandler;
import platform.http.response.BaseResponse;

public class BaseAction implements Action {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        // report the stat url, upgraded from http to https
        String stat_url = urlParser.getQueryParam("stat_url");
        if (!TextUtils.isEmpty(stat_url)) {
            if (stat_url.startsWith("http") && !stat_url.startsWith("https")) {
                stat_url = stat_url.replaceFirst("http", "https");
            }
            // Sends the GET with no extra parameters and ignores the body. preHandle forces the
            // success flag, so every reply is treated as a success.
            new ConnInfoClient(stat_url).get(new HashMap<>(), new EmptyBodyHandler(){
                @Override
                protected void preHandle(BaseResponse response) {
                    response.setSuccess(true);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
        return true;
    }
}
