package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x AlphaInAnimation (not served by a registry): a
 * row fades in.
 */
public class AlphaInAnimation implements BaseAnimation {
    @Override
    public Animator[] animators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300)};
    }
}
