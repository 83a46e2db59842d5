/*
 * Lays children out left to right, wrapping to a new row when the next child would pass the inner
 * width, and aligns each child vertically in its row by its own gravity or else the layout's.
 * onMeasure and onLayout each split the children into rows. onMeasure sums the rows into a size,
 * and onLayout places each child. setXFlowItems turns XFlowItem objects into tagged TextViews that
 * report clicks here. onClick flips an item's click parity, updates the selection list and styles,
 * and passes the selected texts to the callback.
 */
package com.apps.tens.widget.xflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class XFlowLayout extends ViewGroup implements View.OnClickListener{
    /**
     * Selected views in the order they were selected. setXFlowItems creates this list and onClick
     * reads it, so items must be set before any click reaches this listener.
     */
    private List<TextView> selectedViews;

    /**
     * Parallel lists rebuilt on every onLayout: rowHeights.get(i) is the height of rows.get(i),
     * margins included.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    /**
     * TextViews made by setXFlowItems, in input order, so setSelectedByIndex can find them by
     * position.
     */
    private List<TextView> itemViews = new LinkedList<>();

    private XFlowConfig config;

    public XFlowLayout(Context context) {
        this(context, null);
    }


    /**
     * Margin params plus a per-child gravity. The value -1 means the child uses the layout's
     * gravity.
     */
    public static class LayoutParams extends MarginLayoutParams {

        @ViewDebug.ExportedProperty(
                category = "layout",
                mapping = {
                        @ViewDebug.IntToString(
                                from = Gravity.TOP,
                                to = "TOP"
                        ),
                        @ViewDebug.IntToString(
                                from = Gravity.BOTTOM,
                                to = "BOTTOM"
                        ),
                        @ViewDebug.IntToString(
                                from = Gravity.CENTER,
                                to = "CENTER"
                        )
                }
        )
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a =
                    c.obtainStyledAttributes(attrs, R.styleable.FluidLayout_Layout);
            // Reads the first attribute of the FluidLayout_Layout styleable, giving -1 when it is
            // absent.
            gravity = a.getInt(0, -1);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        /**
         * Keeps only width and height from generic params, so margins start at zero and gravity
         * stays -1.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    private int dpToPx(float dp) {
        final DisplayMetrics sDisplayMetrics = getResources().getDisplayMetrics();
        // Rounds to the nearest pixel. For example, 10dp at density 1.5 gives 15.5 and becomes 15,
        // while 6dp at density 2.75 gives 16.5 and becomes 17.
        return (int) (dp * sDisplayMetrics.density + 0.5f);
    }

    private void updateItemStyle(TextView item, boolean selected) {
        if (selected) {
            item.setTextColor(config.getSelectedTextColor());
            item.setBackgroundResource(config.getSelectedBackground());
        } else {
            item.setTextColor(config.getUnselectedTextColor());
            item.setBackgroundResource(config.getUnselectedBackground());
        }
    }

    @Override
    protected XFlowLayout.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected XFlowLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public XFlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


    @Override
    protected void detachAllViewsFromParent() {
        // Also empties itemViews, so setSelectedByIndex cannot reach views that are no longer
        // attached.
        super.detachAllViewsFromParent();
        itemViews.clear();
    }

    @Override
    public void onClick(View v) {
        // Only TextViews tagged with an XFlowItem, as built by setXFlowItems, take part in
        // selection.
        if (v.getTag() == null || !(v.getTag() instanceof XFlowItem) || !(v instanceof TextView)) {
            return;
        }
        TextView click = (TextView) v;
        XFlowItem it = (XFlowItem) v.getTag();
        // The click count's parity decides state: a count going from 0 to 1 selects the item, and
        // from 1 to 2 deselects it.
        it.increment();
        if (it.isSelected()) {
            // In single choice mode, clear any previous selection first
            if (config.isSingleChoice()) {
                // Earlier selections go back to zero clicks, so their next click selects again.
                // For example, with A selected (count 1), clicking B resets A to 0, restyles it
                // and leaves only B selected.
                for (TextView tv : selectedViews) {
                    ((XFlowItem) tv.getTag()).reset();
                    updateItemStyle(tv,false);
                }
                selectedViews.clear();
            }
            selectedViews.add(click);
            updateItemStyle(click, true);
        } else {
            selectedViews.remove(click);
            updateItemStyle(click, false);
        }
        if (selectedCallback != null) {
            // Runs after every click, deselection included, so the list can be empty. Texts follow
            // selection order.
            LinkedList<String> texts = new LinkedList<>();
            for (TextView tv : selectedViews) {
                texts.add(((XFlowItem) tv.getTag()).getText());
            }
            selectedCallback.onSelected(texts);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows come from measured sizes, so this pass relies on onMeasure having run first.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int rowWidth = 0;
        int rowHeight = 0;

        LayoutParams lp;

        // Split the children into rows that fit the available width
        List<View> row = new ArrayList<>();
        for (int i = 0, size = getChildCount(); i < size; i++) {
            final View child = getChildAt(i);

            lp = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // A child goes to a new row when its margin-box width plus the row's width passes the
            // inner width. For example, an inner width of 300, a row of 250 and a child of 60
            // gives 310, so the child wraps. A first child wider than the inner width also
            // triggers this and records an empty zero-height row before it.
            if (childWidth + rowWidth + lp.leftMargin + lp.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(rowHeight);
                // The new row starts at this child's height, and the max below then keeps it.
                rowHeight = lp.topMargin + childHeight + lp.bottomMargin;
                rows.add(row);

                row = new ArrayList<>();
                rowWidth = 0;
            }

            rowWidth += childWidth + lp.leftMargin + lp.rightMargin;
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin +
                    lp.bottomMargin);

            row.add(child);
        }
        // The last row is stored once the loop ends. With no children, this leaves one empty row
        // of height 0.
        rowHeights.add(rowHeight);
        rows.add(row);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        // Place each row's children, aligning them vertically within the row
        for (int rowNum = 0, rowCount = rows.size(); rowNum < rowCount; rowNum++) {
            List<View> r2 = rows.get(rowNum);
            rowHeight = rowHeights.get(rowNum);
            for (int colNum = 0, colCount = r2.size(); colNum < colCount; colNum++) {
                View child = r2.get(colNum);
                if (child.getVisibility() != GONE) {
                    lp = (LayoutParams) child.getLayoutParams();

                    int majorgravity = lp.gravity;
                    // A negative child gravity falls back to the layout's gravity.
                    if (majorgravity < 0) {
                        majorgravity = gravity;
                    }

                    int childTop = top;
                    // Values other than an exact CENTER or BOTTOM keep the child at the row's top.
                    // For example, with a row height of 50, margins of 10 and 10 and a child of
                    // 20, CENTER shifts the child down (50-20-20)/2 = 5 and BOTTOM shifts it down
                    // 10.
                    switch (majorgravity) {
                        case Gravity.CENTER:
                            int center = (rowHeight - lp.topMargin -
                                    lp.bottomMargin - child.getMeasuredHeight()) / 2;
                            childTop += center;
                            break;
                        case Gravity.BOTTOM:
                            int bottom = rowHeight - lp.topMargin -
                                    lp.bottomMargin - child.getMeasuredHeight();
                            childTop += bottom;
                            break;
                    }

                    child.layout(
                            left + lp.leftMargin,
                            childTop + lp.topMargin,
                            left + lp.leftMargin + child.getMeasuredWidth(),
                            childTop + lp.topMargin + child.getMeasuredHeight());

                    // Advances by the margin-box width. GONE children take no horizontal space.
                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
            // Each row starts again at the left padding and sits below the previous row by that
            // row's height.
            left = getPaddingLeft();
            top += rowHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int rowWidth = 0;
        int rowHeight = 0;

        LayoutParams lp;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // Children are measured against this layout's own specs, less its padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            lp = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Uses the same wrap test as onLayout. When a row closes, the widest row sets the
            // width and row heights add up into the height.
            if (rowWidth + childWidth > widthSize -
                    getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, rowWidth);
                rowWidth = childWidth;

                height += rowHeight;
                rowHeight = childHeight;
            } else {
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        // The final row's width and height are added once the children are done.
        width = Math.max(rowWidth, width);
        height += rowHeight;

        // EXACTLY keeps the parent's size. Any other mode uses the content size plus padding.
        widthSize = (widthMode == MeasureSpec.EXACTLY) ?
                widthSize : width + getPaddingLeft() + getPaddingRight();

        heightSize = (heightMode == MeasureSpec.EXACTLY) ?
                heightSize : height + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Only a real change triggers a new layout pass.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    @ViewDebug.ExportedProperty(
            category = "measurement", flagMapping = {
            @ViewDebug.FlagToString(mask = Gravity.TOP,
                    equals = Gravity.TOP,
                    name = "TOP"),
            @ViewDebug.FlagToString(mask = Gravity.BOTTOM,
                    equals = Gravity.BOTTOM,
                    name = "BOTTOM"),
            @ViewDebug.FlagToString(mask = Gravity.CENTER,
                    equals = Gravity.CENTER,
                    name = "CENTER")
    }
    )
    private int gravity = Gravity.TOP;

    /**
     * Goes through performClick and onClick, so it toggles: calling it twice with the same index
     * deselects the item again. An index past the end is ignored.
     */
    public void setSelectedByIndex(int index) {
        if (itemViews == null || index >= itemViews.size()) return;
        itemViews.get(index).performClick();
    }

    /**
     * Receives the texts of all selected items after each click.
     */
    public interface SelectedCallback {
        void onSelected(List<String> items);
    }

    private SelectedCallback selectedCallback;

    public void setSelectedCallback(SelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    /**
     * Styling is read when views are built and on each click, so views already shown keep their
     * old look until they are clicked.
     */
    public void setXFlowConfig(XFlowConfig config) {
        this.config = config;
    }

    public void setXFlowItems(List<XFlowItem> items) {
        // A null or empty list leaves the current views and selection as they are.
        if (items == null || items.size() < 1) return;
        if (config == null) {
            this.config = XFlowConfig.create();
        }
        if (selectedViews == null) selectedViews = new LinkedList<>();
        // The old selection is dropped without notifying the callback.
        selectedViews.clear();
        itemViews.clear();
        this.removeAllViews();
        // One params object is shared by every item. Each item has no left margin and 10dp on the
        // other sides.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPx(0), dpToPx(10), dpToPx(10), dpToPx(10));
        for (int i = 0; i < items.size(); i++) {
            XFlowItem item1 = items.get(i);
            TextView item = new TextView(getContext());
            item.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setText(item1.getText());
            // TextView treats this size as scaled pixels.
            item.setTextSize(15);
            item.setTextColor(config.getUnselectedTextColor());
            item.setBackgroundResource(config.getUnselectedBackground());
            item.setTag(item1);
            item.setOnClickListener(this);
            itemViews.add(item);
            addView(item, lp);
        }
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFlowLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        // Reads the first attribute of the FluidLayout styleable. An absent or negative value
        // keeps the TOP default.
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.FluidLayout);
        int gravity = a.getInt(0, -1);
        if (gravity >= 0) {
            setGravity(gravity);
        }
        a.recycle();
    }
}
