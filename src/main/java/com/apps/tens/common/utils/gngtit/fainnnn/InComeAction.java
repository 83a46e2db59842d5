/*
 * Opens the income screen. It copies title, righttext and schema from the link, and passes the
 * type parameter under the templete extra.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.find.InComeActivity;

public final class InComeAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);

        Intent intent = new Intent(context, InComeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each read is guarded, so a null parser yields null extras instead of failing at this
        // point.
        intent.putExtra("title", urlParser == null ? null : urlParser.getQueryParam("title"));
        intent.putExtra("righttext", urlParser == null ? null : urlParser.getQueryParam("righttext"));
        intent.putExtra("schema", urlParser  == null ? null : urlParser.getQueryParam("schema"));
        intent.putExtra("templete", urlParser == null ?  null : urlParser.getQueryParam("type"));
        // A null context skips the launch, yet the method still returns true.
        if (context != null) {
            context.startActivity(intent);
        }
        return true;
    }
}
