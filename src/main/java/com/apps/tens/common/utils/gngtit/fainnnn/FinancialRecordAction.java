/*
 * Opens the account financial-record screen on the tab chosen by the "page" parameter, and
 * forwards the "key" parameter through the caller's bundle.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.MyAccountFinancialRecordActivity;

public class FinancialRecordAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        Intent intent = new Intent(context, MyAccountFinancialRecordActivity.class);
        // Setting page to "charge" gives 0, "award" gives 1 and "purchasehistory" gives 2; any
        // other or absent value keeps the default 0.
        int pos = 0;
        if ("charge".equals(schema.getQueryParam("page")))
            pos = 0;
        else if ("award".equals(schema.getQueryParam("page")))
            pos = 1;
        else if ("purchasehistory".equals(schema.getQueryParam("page")))
            pos = 2;
        // This writes to the caller's bundle, and every entry already in it is copied into the
        // intent extras along with pos and key.
        bundle.putInt("pos", pos);
        bundle.putString("key", schema.getQueryParam("key"));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return true;

    }
}
