/*
 * Handles a line link by opening HReaderActivity with the link's id as NOVEL_ID and, when
 * order_num is an integer, that number as LINE_CHAPTER_ORDER.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

public class ReaderLineAction extends BaseAction {
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        Intent intent = new Intent();

        intent.putExtra("NOVEL_ID", schema.getQueryParam("id"));
        if (!TextUtils.isEmpty(schema.getQueryParam("order_num"))) {
            // A null, empty or non-numeric order_num leaves the extra unset.
            try {
                // For example, order_num=12 puts 12 here; ReaderChapterAction sends the same
                // number under CHAPTER_ORDER instead, so the extra key alone marks this as a line
                // link.
                intent.putExtra("LINE_CHAPTER_ORDER", Integer.parseInt(schema.getQueryParam("order_num")));
            } catch (NumberFormatException ignored) {
            }
        }
        intent.setClass(context, com.apps.tens.reader.HReaderActivity.class);
        context.startActivity(intent);
        return true;
    }
}
