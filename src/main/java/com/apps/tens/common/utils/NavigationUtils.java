/*
 * Thin wrappers that build an explicit or implicit Intent and start it from the given Activity or
 * Context. Some variants add a Bundle of extras, flags, or a request code for a result.
 */
package com.apps.tens.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class NavigationUtils {

    public static void startActivityClassForResult(Activity from, Class<?> to, int requestCode) {
        Intent intent = new Intent(from, to);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startActivityWithExtras(Activity fromActivity, Class<?> to, Bundle extra) {
        Intent intent = new Intent(fromActivity, to);
        intent.putExtras(extra);
        fromActivity.startActivity(intent);
    }

    public static void startActivityForResultWithExtras(
            Activity fromActivity, Class<?> to, Bundle extra, int requestCode) {
        Intent intent = new Intent(fromActivity, to);
        intent.putExtras(extra);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity fromActivity, Class<?> to) {
        Intent intent = new Intent(fromActivity, to);
        fromActivity.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String email, String title, String content) {
        // mailto: should be used in the email URI so only email activities handle this action
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        // Subject and body are sent as the standard extras that mail apps read to prefill a
        // message.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);

        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 携带数据的自定义flag启动activity
     */
    public static void startActivityWithExtrasAndFlags(
            Context from, Class<?> to, Bundle extra, int flag) {
        Intent intent = new Intent(from, to);
        intent.putExtras(extra);
        // setFlags replaces all existing flags rather than adding to them. When from is not an
        // Activity, Android needs FLAG_ACTIVITY_NEW_TASK in flag for the start to succeed.
        intent.setFlags(flag);
        from.startActivity(intent);
    }

    public static void startActivityWithIntent(Activity from, Intent to) {
        from.startActivity(to);
    }


}
