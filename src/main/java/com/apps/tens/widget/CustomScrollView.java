/*
 * Scroll view that stops intercepting a gesture once its accumulated horizontal travel exceeds its
 * vertical travel, so children dragged sideways keep the touch.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN: {
                // Totals restart on each down, so the comparison covers only the current gesture.
                totalDx = totalDy = 0.0f;
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = event.getX();
                float curY = event.getY();

                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Mostly horizontal drags are left to the child views
                if (totalDx > totalDy) {
                    // Absolute steps add up: moves of (10, 2) then (5, 4) give 15 against 6, so
                    // interception is refused for that event.
                    return false;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
