/*
 * Opens the book classification screen. It passes s_channel, tag, progress and sort from the link
 * unchanged, under the same extra names. A missing parameter is passed as whatever getQueryParam
 * returns for it.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.find.BookClassifyActivity;

public class BookClassifyAction extends BaseAction {
    @Override
    public boolean execute( Context context,  UrlParser urlParser,  Bundle bundle) {
        super.execute(context, urlParser, bundle);

        Intent intent = new Intent(context, BookClassifyActivity.class);
        intent.putExtra("s_channel", urlParser.getQueryParam("s_channel"));
        intent.putExtra("tag", urlParser.getQueryParam("tag"));
        intent.putExtra("progress", urlParser.getQueryParam("progress"));
        intent.putExtra("sort", urlParser.getQueryParam("sort"));
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP brings an existing copy
        // of the screen forward and finishes the screens above it instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return true;
    }
}
