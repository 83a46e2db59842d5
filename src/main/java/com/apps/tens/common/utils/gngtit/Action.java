/*
 * Handler contract: act on a parsed URL with a context and bundle.
 */
package com.apps.tens.common.utils.gngtit;

import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;

public interface Action {
    boolean execute(Context context, UrlParser urlParser, Bundle bundle);
}
