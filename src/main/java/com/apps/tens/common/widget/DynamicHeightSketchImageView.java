/*
 * setHeightRatio stores a ratio and asks for a new layout only when the ratio changed; onMeasure
 * then sets the height from the measured width.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

/**
 * SketchImageView whose height follows its width times heightRatio, like DynamicHeightImageView.
 */
public class DynamicHeightSketchImageView extends SketchImageView {
    private double heightRatio;

    public DynamicHeightSketchImageView(Context context) {
        super(context);
    }

    public DynamicHeightSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double heightRatio) {
        // Setting the same ratio again causes no relayout.
        if (heightRatio != this.heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the ratio 0 (the default) or negative, normal SketchImageView measuring applies.
        // Example: width 400 with ratio 1.5 gives a height of 600.
        if (heightRatio > 0.0D) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height ignores heightMeasureSpec, and the int cast drops any fraction.
            setMeasuredDimension(width, (int) (width * heightRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
