/*
 * Opens the recently read books screen; no link parameters besides stat_url are used.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.bookshelf.BookNearlyReadActivity;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class NearlyReadAction extends BaseAction {
    @Override
    public boolean execute( Context context,  UrlParser urlParser,  Bundle bundle) {
        super.execute(context, urlParser, bundle);
        Intent intent = new Intent(context, BookNearlyReadActivity.class);
        // Unlike most handlers here, only NEW_TASK is set, so this intent finishes nothing above
        // an existing instance of the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }
}
