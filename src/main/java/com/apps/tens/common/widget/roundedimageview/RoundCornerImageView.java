/*
 * Clips its image to a rounded rectangle covering the whole view, with a radius that defaults to
 * 4dp in pixels and can be changed later, as ThreeBookItemView does for its covers. The path is
 * rebuilt from the current size on every draw, so it follows any height the parent class sets.
 */
package com.apps.tens.common.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.apps.tens.common.widget.DynamicHeightImageView;

/**
 * Cover image with rounded corners (4dp unless set) whose height can follow its width
 * (DynamicHeightImageView).
 */
public class RoundCornerImageView extends DynamicHeightImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp value is converted by density, for example 4 times a density of 3 gives 12px. The
        // one-argument constructor comes through here too, so every instance gets this default.
        cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Redraws at once, so the new radius shows even on a view that is already laid out.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The same radius on both axes gives circular corners; a radius of at least half the
        // shorter side turns that side fully round.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // Only the parent class's drawing is clipped, and restore removes the clip so nothing
        // drawn later is affected.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
