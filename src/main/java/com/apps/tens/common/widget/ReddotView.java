/*
 * A TextView that switches between a badge showing text and a plain dot by rewriting its existing
 * layout params, so it must already have params, as when placed in a parent, before either method
 * is called.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.common.utils.ScreenUtils;

public class ReddotView extends TextView {
    public ReddotView(Context context) {
        super(context);
    }

    public ReddotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReddotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width wraps the text and height is ScreenUtils.dp2px of 16, with white text.
     */
    public void setCountType() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ScreenUtils.dp2px(getContext(), 16.0F);
        setLayoutParams(params);
        setTextColor(Color.WHITE);
        requestLayout();
    }

    /**
     * A square of ScreenUtils.dp2px of 6 per side; the text colour is left as it was.
     */
    public void setDotType() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ScreenUtils.dp2px(getContext(), 6.0F);
        params.height = ScreenUtils.dp2px(getContext(), 6.0F);
        setLayoutParams(params);
        requestLayout();
    }
}
