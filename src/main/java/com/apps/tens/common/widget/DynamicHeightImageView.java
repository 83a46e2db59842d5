/*
 * An image view whose height follows its width: with a positive ratio it measures to width times
 * the smaller of heightRatio and maxHeightRatio, otherwise it measures normally.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicHeightImageView extends AppCompatImageView {
    private double heightRatio;
    private double maxHeightRatio = Double.MAX_VALUE;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getHeightRatio() {
        return this.heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 300, ratio 1.5 and maximum 1.2 give a height of 360. The width is taken
        // from the spec size as given, whatever its mode.
        if (this.heightRatio > 0.0D) {
            int i = View.MeasureSpec.getSize(widthMeasureSpec);
            double width = i;
            double heightRatio = this.heightRatio;
            double maxHeightRatio = this.maxHeightRatio;
            if (heightRatio < maxHeightRatio) {
                maxHeightRatio = heightRatio;
            }
            Double.isNaN(width);
            setMeasuredDimension(i, (int) (width * maxHeightRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Relayout is requested only when the ratio changes; setMaxHeightRatio does not request one,
     * so a new maximum applies at the next measure.
     */
    public void setHeightRatio(double heightRatio) {
        if (heightRatio != this.heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    public void setMaxHeightRatio(double maxHeightRatio) {
        this.maxHeightRatio = maxHeightRatio;
    }
}
