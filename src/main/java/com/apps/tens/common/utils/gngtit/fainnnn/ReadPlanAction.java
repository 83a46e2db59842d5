/*
 * Handles a reading plan link by opening ReadPlanActivity without reading any link parameters or
 * setting launch flags.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.active.ReadPlanActivity;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class ReadPlanAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.setClass(context, ReadPlanActivity.class);
        // With no FLAG_ACTIVITY_NEW_TASK set, this start relies on context being an activity.
        context.startActivity(intent);
        return true;
    }
}
