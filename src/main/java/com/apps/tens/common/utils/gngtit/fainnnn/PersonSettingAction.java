/*
 * Handles a settings link by opening PersonSettingActivity; no link parameters are read.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.PersonSettingActivity;

public class PersonSettingAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        Intent intent = new Intent(context, PersonSettingActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP returns to an existing
        // PersonSettingActivity in the task rather than stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
