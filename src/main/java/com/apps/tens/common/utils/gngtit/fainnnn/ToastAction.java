/*
 * Handles a toast link by showing the link's text query value through ToastUtil, then reporting
 * the link as handled.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class ToastAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        // The text goes to ToastUtil unchecked, whatever getQueryParam returns for a missing key.
        String text = schema.getQueryParam("text");
        ToastUtil.showToast(text);
        return true;
    }
}
