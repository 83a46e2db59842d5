/*
 * Handles a comic channel link by opening ComicActivity and passing the link's channel_id query
 * value on as the channel_id extra.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.comic.ComicActivity;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

/**
 * 漫画频道
 */
public class ComicChannelAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        Intent intent = new Intent(context, ComicActivity.class);
        intent.putExtra("channel_id", schema.getQueryParam("channel_id"));
        // NEW_TASK allows a non-activity context; CLEAR_TOP reuses a ComicActivity already in the
        // task by finishing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

}
