/*
 * Sends a like for a comment to the server and, on success, updates the like counter and icon on
 * the given TextView. Guests are routed to a login prompt instead, and no request is made.
 */
package com.apps.tens.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.EmptyBodyHandler;

public class CommentLikeUtil {

    public static void likeComment(String commentId, TextView likeView, String type, CompletionCallback callback) {
        // When nobody is logged in, the guest popup from ConfigStore is dispatched and the method
        // returns without invoking the callback.
        if (!AccountManager.getInstance().isLoggedIn()) {
            PushRouter.dispatch(likeView.getContext(), ConfigStore.getInstance().getGuestPop().comment);
            return;
        }

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("comment_id", commentId);
        dataMap.put("type", type);
        // The request is a GET to the zan endpoint with the comment id and type as parameters; the
        // response body is ignored.
        new ConnInfoClient("/Comment/zan").get(dataMap, new EmptyBodyHandler() {
            @Override
            public void onSuccess() {
                // The view is only updated if it is still on screen when the response arrives;
                // otherwise nothing changes and the callback is not called.
                if (likeView.isShown()) {
                    // The counter text must be empty or a decimal integer. Empty counts as zero,
                    // so it becomes "1", and "41" becomes "42".
                    if (TextUtils.isEmpty(likeView.getText().toString())) {
                        likeView.setText("1");
                    } else {
                        likeView.setText(Integer.toString(Integer.valueOf(likeView.getText().toString()) + 1));
                    }
                    likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                    // The callback runs only after a successful, visible update, so callers cannot
                    // rely on it for failures.
                    callback.onComplete();
                }
            }
        });
    }
}
