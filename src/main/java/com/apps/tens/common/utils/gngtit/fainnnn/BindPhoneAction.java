/*
 * Opens the phone-binding screen from a parsed schema link, ignores its query parameters, and
 * reports the link as handled by returning true.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.BindTelePhoneActivity;

public class BindPhoneAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        Intent intent = new Intent(context, BindTelePhoneActivity.class);
        // NEW_TASK lets startActivity work when the context is not an Activity; CLEAR_TOP closes
        // screens above an instance already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;

    }
}
