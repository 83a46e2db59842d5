/*
 * Opens the link's url parameter either in an outside app or in the in-app web shell. When
 * external is exactly "1", the raw url goes to an ACTION_VIEW intent for the system to resolve.
 * Any other value, including an absent one, loads the url in WebShellActivity.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.apps.tens.WebShellActivity;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class H5Action extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser urlParser, Bundle bundle) {
        super.execute(context, urlParser, bundle);
        String url = urlParser.getQueryParam("url");
        String external = urlParser.getQueryParam("external");
        if ("1".equals(external)) {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            if (url.startsWith("http") && !url.startsWith("https")) {
                url = url.replaceFirst("http", "https");
            }
            Intent intent = WebShellActivity.newIntent(context, url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return true;
    }
}
