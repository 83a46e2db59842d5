/*
 * Shares the image found at the link's imgurl parameter through ShareLauncher.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class ShareImageAction extends BaseAction {
    @Override
    public boolean execute( Context context,  UrlParser urlParser,  Bundle bundle) {
        super.execute(context, urlParser, bundle);
        String param = urlParser.getQueryParam("imgurl");
        // Sharing needs an Activity. With any other context nothing is shared, yet true is still
        // returned.
        if (context instanceof Activity) {
            ShareLauncher.getInstance().shareImage((Activity) context, param);
        }
        return true;
    }
}
