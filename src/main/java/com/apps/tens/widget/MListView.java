/*
 * List view that measures its height as if unbounded, so it reports the full height of all its
 * rows.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MListView extends ListView {
    public MListView(Context context) {
        this(context, null);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an effectively unbounded height so all rows are shown
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // The shift by 2 keeps the size within the 30 bits a MeasureSpec has for size, and AT_MOST
        // lets the list shrink to its content.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
