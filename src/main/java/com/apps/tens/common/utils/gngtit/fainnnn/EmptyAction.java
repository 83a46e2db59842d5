/*
 * Accepts a schema link without doing anything beyond the base class call, and reports it as
 * handled by returning true.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class EmptyAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        return true;
    }
}
