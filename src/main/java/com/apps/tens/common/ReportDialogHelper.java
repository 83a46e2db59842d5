/*
 * Static helpers that open a ReportContentsDialog only when the current account may report. Each
 * show method first asks canShowDialog, returns at once on true, and otherwise sets ids on a new
 * dialog and shows it. canShowDialog lets logged-in users and guests through and sends everyone
 * else to the login screen.
 */
package com.apps.tens.common;

import android.content.Context;
import android.text.TextUtils;

import com.apps.tens.account.AccountManager;

public class ReportDialogHelper {
    /**
     * 显示举报弹窗（带对象ID）
     */
    public static void showReportDialog(Context context, String target_author_id, String target_comment_id, String target_comment_content_id) {
        if (canShowDialog(context)) return;
        ReportContentsDialog reportDialog = new ReportContentsDialog(context);
        // All three ids are passed on even when null or empty, unlike in showTipDialog.
        reportDialog.setUserId(target_author_id);
        reportDialog.setCommentId(target_comment_id);
        reportDialog.setReplyCommentId(target_comment_content_id);
        reportDialog.show();
    }

    /**
     * 显示举报弹窗（带评论ID）
     */
    public static void showTipDialog(Context context, String targetCommentId, String targetReplyCommentId) {
        if (canShowDialog(context)) return;
        ReportContentsDialog tipDialog = new ReportContentsDialog(context);
        // TextUtils.isEmpty covers both null and the empty string, so only ids that hold text
        // reach the dialog.
        if (!TextUtils.isEmpty(targetCommentId)) {
            tipDialog.setCommentId(targetCommentId);
        }
        if (!TextUtils.isEmpty(targetReplyCommentId)) {
            tipDialog.setReplyCommentId(targetReplyCommentId);
        }
        tipDialog.show();
    }

    /**
     * 检查是否需要拦截
     * 如果未登录则显示登录提示并返回 true（表示需要阻止）
     */
    public static boolean canShowDialog(Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            return false;
        }
        // Guests pass the gate without logging in.
        if (AccountManager.getInstance().isGuest()) {
            return false;
        }
        // Reached only when the user is neither logged in nor a guest.
        AccountManager.getInstance().openLogin(context);
        return true;
    }
}
