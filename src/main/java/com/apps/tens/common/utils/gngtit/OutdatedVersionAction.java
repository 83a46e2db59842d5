/*
 * Fallback for unknown names: it reports stat_url, shows a toast asking the user to upgrade the
 * app, and returns false.
 */
package com.apps.tens.common.utils.gngtit;

import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.utils.UrlParser;

class OutdatedVersionAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);
        ToastUtil.showToast("当前版本过低，请升级至最新版本");
        return false;
    }
}
