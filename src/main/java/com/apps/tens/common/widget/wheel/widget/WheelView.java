/*
 * A vertical picker that rebuilds its child rows from the adapter whenever the current item, the
 * adapter or the visible count changes. Touches are all taken by the wheel. Vertical drags build
 * up in dragged and move the current item by whole item heights through setCurrentItem, which
 * clamps the index and tells the listener. A data observer keeps the index valid when the
 * adapter's data changes. onDraw marks the middle row with two lines.
 */
package com.apps.tens.common.widget.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.apps.tens.common.widget.wheel.widget.nf.WheelAdapter;

/**
 * A vertical picker wheel: shows visibleItems items of its adapter around the current one (which
 * sits in the middle between two lines) and moves the current item by one per item height dragged.
 * Listeners hear of every change of the current item.
 */
public class WheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Five rows means the current item plus two on each side.
     */
    private int visibleItems = 5;
    private OnWheelChangedListener changedListener;
    private float lastY;
    /**
     * This is the leftover drag in pixels that is not yet a whole item; it carries over between
     * move events so slow drags still add up.
     */
    private float dragged;
    private final Paint linePaint = new Paint();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clamps the index when the list shrinks: with 10 items at index 8 shrinking to 5, the
            // wheel moves to 4 and the listener hears of it. If the list is now empty,
            // setCurrentItem returns at once and only the rebuild runs.
            setCurrentItem(Math.min(currentItem, Math.max(0, adapter.getItemsCount() - 1)));
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
    }

    /**
     * The old adapter's observer is removed first so its data changes no longer move this wheel.
     * The position is set to 0 directly, which does not call the listener.
     */
    public void setViewAdapter(WheelAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currentItem = 0;
        rebuild();
    }

    /**
     * The wheel shows 2 × (count / 2) + 1 rows, so an even count is rounded up: 4 shows 5 rows.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is clamped to the item range: with 3 items, 7 becomes 2 and -1 becomes 0. The
     * listener is called only when the clamped index actually differs from the current one. A null
     * or empty adapter ignores the call.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            if (changedListener != null) {
                changedListener.onChanged(this, old, index);
            }
        }
    }

    public void setOnChangedListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    /**
     * All rows are created fresh on every rebuild, with no view reused.
     */
    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // Positions before 0 or past the end are requested too, so the current row stays in the
        // middle; at item 0 with 5 visible, positions -2 and -1 fill the top.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = adapter.getView(i, null, this);
            if (view == null) {
                // A null view, which is what AbstractTextAdapter gives for out-of-range positions,
                // becomes a blank row of the same height.
                view = new View(getContext());
                view.setMinimumHeight(itemHeight());
            }
            view.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight()));
        }
    }

    private int itemHeight() {
        // Every row is 40dp, and the drag maths and the marker lines use the same value.
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything means child rows never get touches; every gesture goes to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag over once the wheel has been
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes dragged positive, which moves to later items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero. With a 120px item, a dragged value of 250 gives
                // 2 steps with 10 left over, and -130 gives -1 step with -10 left over.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lines frame a single item height centred in the view. At a height of 600 with 120px
        // items they sit at 240 and 360, which matches the middle row when the view is exactly as
        // tall as its rows.
        int top = (getHeight() - itemHeight()) / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight(), getWidth(), top + itemHeight(), linePaint);
    }
}
