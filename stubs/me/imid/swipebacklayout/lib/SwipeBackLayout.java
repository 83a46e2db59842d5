package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout (not served by any registry): wraps an activity's content and
 * finishes the activity when the content is dragged right, from within edgeSize of the left edge,
 * past a third of its width. A drag counts only while it is flatter than the slope (|dy| <= slope
 * * |dx|) and longer than the touch slop scaled by the sensitivity.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private boolean enabled = true;
    private int edgeSize;
    private float slope = 1f;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private View content;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    /** Sensitivity 0..1: the higher, the shorter the drag that starts a swipe. */
    public void setSensitivity(Context context, float sensitivity) {
        float s = Math.max(0f, Math.min(1f, sensitivity));
        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * (1f / Math.max(s, 0.1f)) * 0.5f);
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    /** Moves the activity's content into this layout, under the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
            return;
        }
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Records the touch start; true when a swipe may start there. */
    private boolean onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        return enabled && content != null && downX <= edgeSize;
    }

    /** True once the move is a swipe: long enough, rightwards and flatter than the slope. */
    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return enabled && content != null && downX <= edgeSize && dx > touchSlop && Math.abs(dy) <= slope * Math.abs(dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipe(ev)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // nothing below took the touch: keep it while a swipe may start here
                return onDown(ev);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isSwipe(ev);
                }
                if (dragging) {
                    content.setTranslationX(Math.max(0f, ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                float dx = Math.max(0f, ev.getX() - downX);
                // Only the drag distance decides here, and the activity closes at once. The
                // library also finishes on a rightward fling that ends short of its threshold, and
                // it slides the content off screen before finishing.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && activity != null) {
                    content.setTranslationX(getWidth());
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0f);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
