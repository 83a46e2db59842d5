/*
 * Draws a pager tab title twice: first in textColor, then in clipColor clipped to a fraction of
 * the width, so the highlight sweeps across the title while pages scroll. The MagicIndicator
 * navigator drives the sweep through onEnter and onLeave, which set the clip side and
 * clipProgress. It also calls onSelected and onDeselected, which snap progress to 1 or 0 and
 * switch the paint between clipTextSize and textSize. Measuring refreshes textBounds from the
 * paint's current size, and the content edges reported to the indicator are centred on the view.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipPagerTitleView2 extends View implements IMeasurablePagerTitleView {

    /**
     * Refreshed only in onMeasure, so drawing and the content edges use the bounds from the last
     * layout pass.
     */
    private Rect textBounds = new Rect();
    private String text;
    private int textColor;
    private int clipColor;
    private float textSize;
    private float clipTextSize;
    private Paint paint;
    private boolean clipFromLeft;
    /**
     * The fraction from 0 to 1 of the width drawn in clipColor; clipFromLeft picks which edge the
     * highlight grows from.
     */
    private float clipProgress;

    public ClipPagerTitleView2(Context context) {
        super(context);
        init(context);
    }

    private void updateTextBounds() {
        paint.getTextBounds(text, 0, (text == null) ? 0 : text.length(), textBounds);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int textWidth = textBounds.width();
        // Short titles get a minimum width of twice the text size
        if (textWidth < textSize * 1.5) {
            // Example: with textSize 48 and text 60 wide, 60 < 72, so the width becomes 96, and
            // UNSPECIFIED then adds 30 + 30 of padding for 156. The threshold uses the textSize
            // field, not the paint's current size.
            textWidth = (int) (textSize * 2.0f);
        }
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Content width plus horizontal padding, capped at the parent's limit.
                result = textWidth + getPaddingLeft() + getPaddingRight();
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = textWidth + getPaddingLeft();
                result += getPaddingRight();
                break;
            default:
                break;
        }
        return result;
    }

    private void init(Context context) {
        // Both states start at 16dp until the setters change them. Padding is 10dp on each side
        // and none vertically, so the measured height is just the text bounds.
        textSize = UIUtil.dip2px(context, 16);
        clipTextSize = textSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                int textHeight = textBounds.height() + getPaddingTop() + getPaddingBottom();
                result = Math.min(textHeight, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = textBounds.height() + getPaddingTop();
                result += getPaddingBottom();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Switching the paint to clipTextSize and requesting layout makes onMeasure recompute
        // textBounds and the width at that size.
        paint.setTextSize(clipTextSize);
        clipProgress = 1.0f;
        requestLayout();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving reverses the sweep: moving left to right with leavePercent 0.3, the highlight
        // covers the right 70%, from 0.3 of the width to the right edge.
        clipFromLeft = !leftToRight;
        clipProgress = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Entering grows the highlight from the side the scroll comes from: enterPercent 0.4
        // moving left to right colours the left 40%.
        clipFromLeft = leftToRight;
        clipProgress = enterPercent;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // Top and bottom span the font's full metric height centred in the view's height, measured
        // from the view's own top.
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    @Override
    public int getContentLeft() {
        int textWidth = textBounds.width();
        // Left and right add getLeft(), so they are in the parent's coordinates, and they centre
        // the measured text width.
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        int textWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // This is where setTextSize reaches the paint. No new layout is requested.
        paint.setTextSize(textSize);
        // Progress 0 makes the clip rectangle empty, so the next draw shows only textColor.
        clipProgress = 0.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = (getWidth() -  textBounds.width()) / 2;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Because top is negative, this centres the glyph box: with height 100, top -40 and bottom
        // 10, the baseline is (100 - 10 + 40) / 2 = 65, so the box spans 25 to 75.
        float dy = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        int baseline = (int) dy;
        paint.setColor(textColor);
        canvas.drawText(text, x, baseline, paint);
        // save and restore confine the clip to the second draw only.
        canvas.save();
        if (clipFromLeft) {
            canvas.clipRect(0, 0, getWidth() * clipProgress, getHeight());
        } else {
            // Clipping from the right: with width 200 and progress 0.25, the rectangle spans 150
            // to 200.
            canvas.clipRect(getWidth() * (1.0f - clipProgress), 0, getWidth(), getHeight());
        }
        paint.setColor(clipColor);
        canvas.drawText(text, x, baseline, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds must be refreshed here because setText and onSelected only request layout.
        updateTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setClipColor(int color) {
        clipColor = color;
        invalidate();
    }

    public void setClipTextSize(float size) {
        // Only stored; the paint takes this size on the next onSelected.
        clipTextSize = size;
    }

    public void setText(String text) {
        this.text = text;
        // requestLayout leads to onMeasure, which recomputes textBounds for the new text.
        requestLayout();
    }

    public void setTextBold(boolean isBold) {
        // Changes the paint directly without invalidate or layout, so it shows on the next draw.
        paint.setFakeBoldText(isBold);
    }

    public void setTextColor(int color) {
        // The paint takes this color on the next draw.
        textColor = color;
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
