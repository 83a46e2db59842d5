/*
 * No-op fallback: it still reports stat_url through the base class, then returns false to signal
 * the link went unhandled.
 */
package com.apps.tens.common.utils.gngtit;

import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;

public final class EmptyAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);
        return false;
    }
}
