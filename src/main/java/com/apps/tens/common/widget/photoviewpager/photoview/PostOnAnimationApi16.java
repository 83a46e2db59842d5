/*
 * Holds the API 16 View.postOnAnimation call in its own class, which AnimationCompat reaches only
 * when SDK_INT is at least 16.
 */
package com.apps.tens.common.widget.photoviewpager.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class PostOnAnimationApi16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
