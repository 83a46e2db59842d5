/*
 * Reads icon, title, content and shareurl from the link and hands them to the ShareLauncher
 * instance, which shares them over the calling Activity.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

/**
 * 拉起分享框
 * icon  image图片
 * title   标题
 * content  子标题，描述
 * shareurl  分享点击后的地址
 */
public class ShareAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String icon = schema.getQueryParam("icon");
        String title = schema.getQueryParam("title");
        String content = schema.getQueryParam("content");
        String shareurl = schema.getQueryParam("shareurl");
        // A non-Activity context shares nothing, yet true is still returned; share takes title,
        // content, shareurl and then icon, which is not the order they are read in.
        if (context instanceof Activity) {
            ShareLauncher shareLauncher = ShareLauncher.getInstance();

            shareLauncher.share((Activity)context, title, content, shareurl, icon);
        }
        return true;

    }
}
