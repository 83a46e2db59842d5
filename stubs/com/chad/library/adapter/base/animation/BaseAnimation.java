package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseAnimation (not served by a registry): the
 * animators played on a row when it first appears.
 */
public interface BaseAnimation {
    Animator[] animators(View view);
}
