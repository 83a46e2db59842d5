/*
 * Turns a schema link into a generic dialog screen: seven query parameters are read by name and
 * forwarded as string extras under the same keys, then the dialog activity is started.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.MCommonDialogActivity;

/**
 * 拉起通用dialog
 * pic   图片链接
 * title 弹窗标题
 * content 弹窗内容
 * yesText 确认按钮文案
 * noText 取消按钮文案
 * yesSchema 确认按钮跳转的schema
 * noSchema  取消按钮跳转的schema
 */

public class CommonDialogAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        String pic = schema.getQueryParam("pic");
        String title = schema.getQueryParam("title");
        String content = schema.getQueryParam("content");
        String yesText = schema.getQueryParam("yesText");
        String noText = schema.getQueryParam("noText");
        String yesSchema = schema.getQueryParam("yesSchema");
        String noSchema = schema.getQueryParam("noSchema");

        Intent intent = new Intent(context, MCommonDialogActivity.class);

        // Values are forwarded without any check, so a parameter absent from the link reaches the
        // dialog as whatever getQueryParam returned; yesSchema and noSchema are only passed on as
        // strings and are not resolved here.
        intent.putExtra("pic",pic);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("yesText",yesText);
        intent.putExtra("noText",noText);
        intent.putExtra("yesSchema",yesSchema);
        intent.putExtra("noSchema",noSchema);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        // Returns true once the activity is started, whatever the parameters held.
        return true;

    }
}
