/*
 * Opens the system message screen; apart from the stat_url report, no link parameters are read.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.SysMessageActivity;

public class SysMessageAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);

        Intent intent = new Intent(context, SysMessageActivity.class);
        // NEW_TASK permits launching from a non-Activity context, and CLEAR_TOP returns to an
        // existing message screen instead of adding another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return true;
    }
}
