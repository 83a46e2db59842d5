/*
 * Turns a routed link into a pay page: the link's query string is appended as it is to
 * APP_PAY_URL_MUTABLE, and the resulting URL is opened in WebShellActivity.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.tens.WebShellActivity;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

/**
 * 统一下单: opens the pay page (/user/app_pay) with the link's order parameters; WebShellActivity
 * runs its web pay (weixin://wap/pay, the returned pay_sign checked at /v2/pay/check_order).
 */
public class UnifiedOrderAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);
        String query = urlParser.getQuery();
        // Example: a link with the query a=1&b=2 yields APP_PAY_URL_MUTABLE?a=1&b=2; an empty
        // query adds no question mark.
        String url = UrlConstants.APP_PAY_URL_MUTABLE + (TextUtils.isEmpty(query) ? "" : "?" + query);
        Intent intent = WebShellActivity.newIntent(context, url);
        // NEW_TASK lets the start work from a context that is not an activity; setFlags replaces
        // any flags that newIntent had set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Always reports the link as handled.
        return true;
    }
}
