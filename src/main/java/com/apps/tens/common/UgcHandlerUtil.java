/*
 * Shows a small popup under a comment view with three actions: block the content, block the user,
 * or report it. A single static PopupWindow is shared, so calling showPopup again while it is
 * showing dismisses it instead of opening another. The host window is dimmed to alpha 0.7 while
 * the popup is open and reset to 1 in the dismiss listener. The two block actions go through
 * sendReport, which posts to the report endpoint and then broadcasts a FilterEvent. The report
 * action hands off to ReportDialogHelper.showTipDialog.
 */
package com.apps.tens.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.event.FilterEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import platform.http.response.BaseResponse;
import platform.http.handler.EmptyBodyHandler;

public class UgcHandlerUtil {


    /**
     * Holds the most recently created popup. showPopup checks it to toggle the popup and the click
     * lambdas dismiss it.
     */
    private static PopupWindow popupWindow;

    private static String TAG = "UgcHandlerUtil--";

    private static void setWindowAlpha(float f, Context context) {
        // The context is cast to Activity. For any other context the cast fails, the exception is
        // printed, and the alpha is left unchanged.
        try {
            WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
            attributes.alpha = f;
            ((Activity) context).getWindow().addFlags(2);
            ((Activity) context).getWindow().setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent when ReportDialogHelper.canShowDialog returns true. shield_user_id is included only for
     * the block-user action, so blocking content sends no user id.
     */
    private static void sendReport(Context context, String commentId, String replyCommentId, String shieldUserId) {
        if (ReportDialogHelper.canShowDialog(context)) {
            return;
        }
        ConnInfoClient apiRequest = new ConnInfoClient("/comment/u_content_report");
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(commentId)) {
            params.put("comment_id", commentId);
        }
        if (!TextUtils.isEmpty(replyCommentId)) {
            params.put("reply_comment_id", replyCommentId);
        }
        if (!TextUtils.isEmpty(shieldUserId)) {
            params.put("shield_user_id", shieldUserId);
        }
        String cuid = AppInfo.getCuid(context);
        params.put("cuid", cuid);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("cuid", cuid);
        // The analytics event carries only the cuid, not the ids being blocked.
        MobclickAgent.onEvent(context, "UGC_FILTER_CONTENTS", eventParams);
        apiRequest.get(params, new EmptyBodyHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFinish() {
                ToastUtil.showToast("操作成功");
                // After the toast, a FilterEvent is posted on the default EventBus so that
                // subscribers can react to the block.
                de.greenrobot.event.EventBus.getDefault().post(new FilterEvent());
            }

            @Override
            protected void preHandle(BaseResponse baseResponse) {
                baseResponse.setSuccess(true);
                super.preHandle(baseResponse);
            }
        });

    }

    public static void showPopup(Context context, View view, String commentId, String replyCommentId, String shieldUserId) {
        // A null context or view, or an empty commentId, shows nothing. replyCommentId and
        // shieldUserId may be empty and are then left out of the request.
        if (context == null || view == null || TextUtils.isEmpty(commentId)) {
            return;
        }
        // Acts as a toggle: a second call while the popup is open only closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        View contentView = View.inflate(context, R.layout.layout_ugc_handler, null);
        TextView shieldContentsTv = contentView.findViewById(R.id.ugc_handler_shield_tv);
        TextView shieldUserTv = contentView.findViewById(R.id.ugc_handler_user_tv);
        TextView report = contentView.findViewById(R.id.ugc_handler_report_tv);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_ugc_handler));
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable, so a touch outside the popup dismisses it, which runs
        // the listener below.
        popupWindow.setFocusable(true);
        setWindowAlpha(0.7f, context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "popupWindow消失");
                // Dismissal always restores alpha 1, whichever way the popup closes.
                setWindowAlpha(1f, context);
            }
        });
        // The popup drops below the anchor, shifted left by 100 dp converted to pixels.
        popupWindow.showAsDropDown(view, -ScreenUtils.dp2px(context, 100f), 0);
        shieldContentsTv.setOnClickListener(v -> {
            Log.d(TAG, "点击-屏蔽該內容");
            // shieldUserId is passed as null, so blocking content never sends a user id.
            sendReport(context, commentId, replyCommentId, null);
            popupWindow.dismiss();
        });
        shieldUserTv.setOnClickListener(v -> {
            Log.d(TAG, "点击-屏蔽該用戶");
            sendReport(context, commentId, replyCommentId, shieldUserId);
            popupWindow.dismiss();
        });
        report.setOnClickListener(v -> {
            Log.d(TAG, "点击-举报");
            // Reporting skips sendReport and opens the tip dialog with the comment and reply ids
            // only.
            ReportDialogHelper.showTipDialog(context, commentId, replyCommentId);
            popupWindow.dismiss();
        });
    }


}
