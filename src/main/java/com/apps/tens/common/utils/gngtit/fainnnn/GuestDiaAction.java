/*
 * Opens a guest dialog screen set up from the link: a numeric "type", plus title, icon, text,
 * button title and a nested "schema" link, each passed on as an extra.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.GuestDiaActivity;

public class GuestDiaAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        String type = schema.getQueryParam("type");
        String title = schema.getQueryParam("title");
        String icon = schema.getQueryParam("icon");
        String text = schema.getQueryParam("text");
        String btnTitle = schema.getQueryParam("btn_title");
        // The nested "schema" parameter is only forwarded as a string under the same key; this
        // action does not parse or run it.
        String jumpScheme = schema.getQueryParam("schema");

        Intent intent = new Intent(context, GuestDiaActivity.class);
        // A null or non-numeric type is not passed on, so the dialog uses its own default type.
        try {
            intent.putExtra("type", Integer.valueOf(type));
        } catch (NumberFormatException e) {
            // leave the "type" extra unset
        }
        // String values go through as read, so a missing parameter is not filtered out before the
        // activity starts.
        intent.putExtra("title",title);
        intent.putExtra("icon",icon);
        intent.putExtra("text",text);
        intent.putExtra("btn_title",btnTitle);
        intent.putExtra("schema",jumpScheme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return true;

    }
}
