/*
 * Opens the red packet receiving screen for the packet named in the link, then returns true.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.find.ReceiveRedPointActivity;

public final class RedPacketAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);

        Intent intent = new Intent(context, ReceiveRedPointActivity.class);
        // Link parameters are camelCase but the extras are lowercase with underscores: redPacketId
        // becomes redpacket_id, and redPacketToken becomes redpacket_token.
        intent.putExtra("redpacket_id", urlParser.getQueryParam("redPacketId"));
        // A missing or empty token is sent as an empty string rather than null, so the extra is
        // always present.
        if (!TextUtils.isEmpty(urlParser.getQueryParam("redPacketToken"))) {
            intent.putExtra("redpacket_token", urlParser.getQueryParam("redPacketToken"));
        } else {
            intent.putExtra("redpacket_token", "");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
