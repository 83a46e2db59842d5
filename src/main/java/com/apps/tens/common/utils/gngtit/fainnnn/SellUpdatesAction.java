/*
 * Handles a link for the sell or updates list by copying three query values into extras and
 * opening HSellUpdatesActivity.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.find.HSellUpdatesActivity;

public class SellUpdatesAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String objectType = schema.getQueryParam("type");
        // The query names differ from the extra names: name becomes sellOrUpdate and show_name
        // becomes showName, while type keeps its name.
        String sellOrUpdate = schema.getQueryParam("name");
        String showName = schema.getQueryParam("show_name");
        Intent intent = new Intent(context, HSellUpdatesActivity.class);
        // NEW_TASK permits a non-activity context; CLEAR_TOP reuses an open HSellUpdatesActivity
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("sellOrUpdate", sellOrUpdate);
        intent.putExtra("showName", showName);
        intent.putExtra("type", objectType);
        context.startActivity(intent);
        return true;
    }

}
