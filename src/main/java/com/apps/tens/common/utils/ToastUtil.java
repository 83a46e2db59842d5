/*
 * Shows short toasts centred on screen, using the application context so that callers need no
 * Activity.
 */
package com.apps.tens.common.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.apps.tens.Application;

public class ToastUtil {

    public static void showToast(String string) {
        Toast toast = Toast.makeText(Application.getInstance().getApplicationContext(), string, Toast.LENGTH_SHORT);
        // Overrides the platform's default position so the toast appears in the middle of the
        // screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastPlaceholder(String string) {
    }

    public static void showToastRes(int resId) {
        Toast toast = Toast.makeText(Application.getInstance().getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
