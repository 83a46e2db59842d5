/*
 * A Scroller that multiplies every requested scroll duration by a factor, 1.0 by default, which
 * callers can change between scrolls.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {
    private double scrollFactor = 1.0D;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: a 600 ms scroll with factor 2.5 runs for 1500 ms; the int cast truncates, so
        // 333 with 0.5 gives 166.
        double d = duration;
        double finalScrollFactor = this.scrollFactor;
        Double.isNaN(d);
        super.startScroll(startX, startY, dx, dy, (int) (d * finalScrollFactor));
    }
}
