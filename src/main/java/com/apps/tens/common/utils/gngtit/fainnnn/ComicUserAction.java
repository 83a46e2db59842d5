/*
 * Handles a comic reading link by opening ComicUserActivity with the link's id as NOVEL_ID and,
 * when order_num holds an integer, that chapter order under the key that ComicUserActivity
 * provides.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.tens.comic.ComicUserActivity;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

import org.jetbrains.annotations.NotNull;

public final class ComicUserAction extends BaseAction {
    
    @Override
    public boolean execute(@NotNull()
    Context context, @NotNull()
    UrlParser schema, @NotNull()
    Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.putExtra("NOVEL_ID", schema.getQueryParam("id"));
        // Parsing is tried only for a non-empty order_num; a value such as "3a" is caught below,
        // so the screen opens without a chapter order instead of crashing.
        if (!TextUtils.isEmpty(schema.getQueryParam("order_num"))) {
            try {
                intent.putExtra(ComicUserActivity.Companion.getChapterOrderKey(), Integer.parseInt(schema.getQueryParam("order_num")));
            } catch (NumberFormatException ignored) {
                // The chapter order is optional; open the screen without it.
            }
        }
        intent.setClass(context, ComicUserActivity.class);
        context.startActivity(intent);
        return true;
    }
}
