/*
 * Opens the paragraph comment list for one chapter. It copies novel_id, order_num, charpter_name
 * and novel_show from the link into extras of the same names, spelling included. The method always
 * returns true once the screen is started.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.novelcomments.ParaTalkListActivity;

/**
 * " { paragraph_talk: { novel_id: string, order_num: string, charpter_name: string, novel_show: string } }",
 */
public final class ParagraphTalkAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);

        Intent intent = new Intent(context, ParaTalkListActivity.class);
        // Values are passed as strings exactly as parsed, and nothing checks that they are
        // present.
        intent.putExtra("novel_id", urlParser.getQueryParam("novel_id"));
        intent.putExtra("order_num", urlParser.getQueryParam("order_num"));
        intent.putExtra("charpter_name", urlParser.getQueryParam("charpter_name"));
        intent.putExtra("novel_show", urlParser.getQueryParam("novel_show"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
