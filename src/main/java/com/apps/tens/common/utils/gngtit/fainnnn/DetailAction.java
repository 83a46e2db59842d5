/*
 * Opens a book's detail page, picking the novel or the comic screen by the numeric "type"
 * parameter and passing the "id" parameter on as NOVEL_ID.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.noveldetail.ComicDetailActivity;
import com.apps.tens.noveldetail.NovDetailActivity;

/**
 * 打开某本书
 * id 小说或漫画的ID
 * type 类型，不填或无法解析时默认为1
 */
public class DetailAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        String bookId = schema.getQueryParam("id");
        // A missing or empty type skips parsing and stays 1; a non-numeric one such as "abc"
        // throws NumberFormatException and is reset to 1 in the catch.
        int type = 1;
        try {
            if (!TextUtils.isEmpty(schema.getQueryParam("type"))) {
                type = Integer.valueOf(schema.getQueryParam("type"));
            }
        } catch (NumberFormatException e) {
            type = 1;
        }

        // A type that matches neither the Novel nor the Comic value starts no activity, yet the
        // method still returns true.
        if (type == NovelInfo.NovelType.Novel.value) {
            Intent intent = new Intent(context, NovDetailActivity.class);
            intent.putExtra("NOVEL_ID", bookId);
            // NEW_TASK is needed when the context is not an Activity; the id goes through even
            // when it is null or empty.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (type == NovelInfo.NovelType.Comic.value) {
            Intent intent = new Intent(context, ComicDetailActivity.class);
            intent.putExtra("NOVEL_ID", bookId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return true;
    }
}
