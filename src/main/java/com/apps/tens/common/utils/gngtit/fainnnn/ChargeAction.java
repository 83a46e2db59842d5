/*
 * Reports stat_url, then hands the recharge flow to the account manager's openRecharge. No link
 * parameters are read, and the result is always true.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.account.AccountManager;

public class ChargeAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);

        AccountManager.getInstance().openRecharge(context);
        return true;
    }
}
