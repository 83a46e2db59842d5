/*
 * Runs a Runnable on the view's next animation frame, through View.postOnAnimation from API 16 on
 * and a 16 ms delayed post before that.
 */
package com.apps.tens.common.widget.photoviewpager.photoview;

import android.os.Build;
import android.view.View;

public class AnimationCompat {
    private static final int FRAME_DELAY = 16;

    public static void postOnAnimation(View v, Runnable r) {
        final int version = Build.VERSION.SDK_INT;

        if (version >= 16) {
            PostOnAnimationApi16.postOnAnimation(v, r);
        } else {
            v.postDelayed(r, FRAME_DELAY);
        }
    }
}
