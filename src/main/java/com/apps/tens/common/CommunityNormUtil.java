/*
 * Tracks whether the community norm has been shown through a boolean preference, and opens the
 * norm dialog only for signed-in users. haveShown reads that flag under COMMUNITY_NORM_KEY,
 * defaulting to false. Nothing in this class writes the flag. showDialog sends guests and users
 * who are not logged in to the login screen. Everyone else gets the dialog, with the caller's
 * listeners attached and sized to the full screen.
 */
package com.apps.tens.common;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.apps.tens.R;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.account.AccountManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

public final class CommunityNormUtil {
    @NotNull
    private static final String COMMUNITY_NORM_KEY = "CommunityNorm";
    @NotNull
    public static final CommunityNormUtil INSTANCE = new CommunityNormUtil();

    private CommunityNormUtil() {
        super();
    }

    @JvmStatic
    public static final boolean haveShown() {
        // Returns false until the flag has been stored under this key, including on a fresh
        // install.
        return PrefsStore.getBoolean(COMMUNITY_NORM_KEY, false);
    }

    /**
     * Sends guests and logged-out users to login; otherwise shows the full-screen norm dialog.
     */
    @JvmStatic
    public static final void showDialog(@NotNull Context context,
            @Nullable CommunityNormDialog.OnCancelListener onCancelListener,
            @Nullable CommunityNormDialog.OnConfirmListener onConfirmListener) {
        // Both checks lead to the same login screen. Either one alone stops the dialog, so a guest
        // is redirected even if isLoggedIn would return true.
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().openLogin(context);
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().openLogin(context);
            return;
        }
        CommunityNormDialog dialog = new CommunityNormDialog(context, R.style.Dialog_FS);
        dialog.setCancelListener(onCancelListener);
        dialog.setConfirmListener(onConfirmListener);
        dialog.show();
        Window window = dialog.getWindow();
        // The size is applied after show(), resizing the visible window to the full screen width
        // and height reported by ScreenUtils.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(context);
        attributes.height = ScreenUtils.getScreenHeight(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setAttributes(attributes);
    }

    @NotNull
    public final String getCOMMUNITY_NORM_KEY() {
        return COMMUNITY_NORM_KEY;
    }
}
