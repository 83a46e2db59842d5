/*
 * Converts between dp and px using the display density, and caches the screen size in static
 * fields. The first call to either size getter fills both fields from the default display, and
 * later calls return the cached values without asking the display again.
 */
package com.apps.tens.common.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕分辨率相关
 */
public class ScreenUtils {
    /**
     * 把px的宽度转换为dp单位
     */
    public static int px2dp(Context context, float pxValue) {
        // 缩放密度，每像素比例，android系统中的过度单位（也就是dpi那个单位）
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value; for example, 100 px at
        // density 3.0 gives 33.33 + 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Zero means not yet read; both fields are filled together by whichever getter runs first.
     */
    static int screenWidth;
    static int screenHeight;
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return screenWidth;
    }
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return screenHeight;
    }
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        // For example, 20 dp at density 2.75 gives 55.0 + 0.5, which truncates to 55 px. A null
        // context returns 0.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
