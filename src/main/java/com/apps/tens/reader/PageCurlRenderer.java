/*
 * Renders one frame of a page turn onto a Canvas in the mode chosen by setMode, and starts the
 * matching Scroller run from the last touch. The three sliding modes only translate the two
 * bitmaps by the horizontal drag offset. Curl mode first runs calcBezier, which rebuilds shared
 * geometry fields from the touch: the drag point, the right-edge corner, two quadratic curves,
 * their crossings and the closed curlPath. Four drawing passes then read those fields. The passes
 * depend on draw's order: drawFrontPage sets foldAngle for drawFoldPage, and each pass resets the
 * shared regionPath before use.
 */
package com.apps.tens.reader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.widget.Scroller;

/**
 * Draws page turns: two sliding modes, a plain draw and a path-based page curl
 * that renders the revealed page, the flipping page's front and back, the fold
 * gradients and the outer shadows with GradientDrawables and Canvas.clipPath.
 */
class PageCurlRenderer {

    // touch / page geometry
    private int viewWidth;
    /**
     * Canvas size in pixels, copied in by calcBezier on every curl frame; until the first curl
     * frame they stay zero.
     */
    private int viewHeight;
    /**
     * Touch point after calcBezier's clamping, so it can differ from the snapshot passed to draw.
     */
    private final PointF dragPoint = new PointF();
    /**
     * Always on the right edge (x = viewWidth), at y = 0 or y = viewHeight; cornerAtTop records
     * which.
     */
    private final PointF cornerPoint = new PointF();
    /**
     * Start and control point of the curve along the horizontal edge; calcBezier puts both at the
     * corner's y.
     */
    private final PointF bezierStart = new PointF();
    private final PointF bezierControl = new PointF();
    /**
     * Hypotenuse of the canvas size, used as the length of every shadow strip so a strip spans the
     * page at any rotation.
     */
    private float diagonal;

    // modes: 0 = slide both pages, 1 = slide the other page over this one,
    // 2 = draw this page only, 3 = curl
    private int mode;

    /**
     * Picks between the mirrored gradient drawables and the sign of offsets in every pass.
     */
    private boolean cornerAtTop;

    /**
     * Closed outline of the lifted part of the page, built by calcBezier; every pass clips to it
     * or to its complement.
     */
    private final Path curlPath = new Path();
    private final Path regionPath = new Path();
    /**
     * Point halfway along the top or bottom curve; midV is the same for the right-edge curve.
     */
    private final PointF bezierMid1 = new PointF();
    /**
     * Where the line from dragPoint through bezierControl meets the line bezierStart–bottomMid;
     * endV is the same for bottomControl.
     */
    private final PointF intersect1 = new PointF();
    private final PointF bottomMid = new PointF();
    /**
     * Control point and end of the curve along the right edge; both have x = viewWidth.
     */
    private final PointF bottomControl = new PointF();
    private final PointF midV = new PointF();
    private final PointF endV = new PointF();
    /**
     * Distance from dragPoint to the corner; the front shadow is a quarter of it wide.
     */
    private float dragDistance;
    /**
     * Eight density-independent units in pixels from the system display density, e.g. 16 px at
     * density 2.
     */
    private float shadowWidth = 8f * Resources.getSystem().getDisplayMetrics().density;
    /**
     * Set by drawFrontPage and read by drawFoldPage in the same frame.
     */
    private float foldAngle;

    /**
     * Row-major 3x3 matrix; only indices 0, 1, 3 and 4 are overwritten, so translation stays zero
     * and the perspective row stays 0, 0, 1.
     */
    private final float[] matrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 1};
    private final Matrix pageMatrix = new Matrix();
    private final Paint pagePaint = new Paint();

    private final GradientDrawable frontShadowLeft, frontShadowRight;
    private final GradientDrawable backShadowLeft, backShadowRight, backShadowTop, backShadowBottom;
    private final GradientDrawable foldGradientLeft, foldGradientRight;

    PageCurlRenderer() {
        // Opaque dark grey fading to the same grey at zero alpha.
        int[] frontColors = {0xff111111, 0x00111111};
        frontShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, frontColors);
        frontShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        frontShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, frontColors);
        frontShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Same fade from half alpha, so back shadows are lighter than the front one.
        int[] backColors = {0x80111111, 0x00111111};
        backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backColors);
        backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backColors);
        backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowTop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backColors);
        backShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowBottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, backColors);
        backShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // The first colour has a zero alpha byte, so this fade runs from transparent to about 70
        // percent alpha.
        int[] foldColors = {0x333333, 0xb0333333};
        foldGradientLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, foldColors);
        foldGradientLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldGradientRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, foldColors);
        foldGradientRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // washes out the colours of the page's back side and makes it mostly transparent
        ColorMatrix cm = new ColorMatrix();
        // Each RGB channel becomes 0.55 times itself plus 80 and alpha is scaled by 0.2: black
        // maps to 80, white to about 220, full alpha to 51.
        cm.set(new float[]{
                0.55f, 0, 0, 0, 80f,
                0, 0.55f, 0, 0, 80f,
                0, 0, 0.55f, 0, 80f,
                0, 0, 0, 0.2f, 0});
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    // ---------------------------------------------------------------- under page

    private void drawUnderPage(Canvas canvas, Bitmap other, Rect src, Rect dst) {
        // Draws the bitmap everywhere outside curlPath; save and restore keep the clip from
        // leaking into later passes.
        canvas.save();
        canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        canvas.drawBitmap(other, src, dst, null);
        canvas.restore();
    }

    // --------------------------------------------------------------- fold shadow

    private void drawFoldShadow(Canvas canvas) {
        // Angle in radians: π/4 minus the direction from bezierControl to dragPoint, with y
        // flipped for a top corner so both cases share one formula.
        double degrees;
        if (cornerAtTop) {
            degrees = 0.7853981633974483 - Math.atan2(bezierControl.y - dragPoint.y, dragPoint.x - bezierControl.x);
        } else {
            degrees = 0.7853981633974483 - Math.atan2(dragPoint.y - bezierControl.y, dragPoint.x - bezierControl.x);
        }
        // Offset of length shadowWidth·√2 at that angle, giving a fourth point for a thin wedge
        // beside the drag point.
        float offsetX = (float) (shadowWidth * 1.4142135623D * Math.cos(degrees));
        float offsetY = (float) (shadowWidth * 1.4142135623D * Math.sin(degrees));
        float x = dragPoint.x + offsetX;
        float y;
        if (cornerAtTop) {
            y = dragPoint.y + offsetY;
        } else {
            y = dragPoint.y - offsetY;
        }

        // Wedge along the top or bottom fold line: offset point, drag point, bezierControl,
        // bezierStart.
        regionPath.reset();
        regionPath.moveTo(x, y);
        regionPath.lineTo(dragPoint.x, dragPoint.y);
        regionPath.lineTo(bezierControl.x, bezierControl.y);
        regionPath.lineTo(bezierStart.x, bezierStart.y);
        regionPath.close();
        // Rotation that turns a vertical strip parallel to the line from bezierControl to
        // dragPoint.
        float rotateDegrees = (float) Math.toDegrees(Math.atan2(dragPoint.x - bezierControl.x, bezierControl.y - dragPoint.y));
        int left;
        int right;
        GradientDrawable d;
        if (cornerAtTop) {
            left = (int) bezierControl.x;
            right = (int) (bezierControl.x + shadowWidth);
            d = backShadowLeft;
        } else {
            left = (int) (bezierControl.x - shadowWidth);
            right = (int) bezierControl.x + 1;
            d = backShadowRight;
        }
        // A vertical strip shadowWidth wide ending at bezierControl's y and extending diagonal
        // upward, rotated about bezierControl below.
        d.setBounds(left, (int) (bezierControl.y - diagonal), right, (int) bezierControl.y);
        canvas.save();
        // The shadow shows only outside the curl and inside the wedge.
        canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        canvas.clipPath(regionPath, Region.Op.INTERSECT);
        canvas.rotate(rotateDegrees, bezierControl.x, bezierControl.y);
        d.draw(canvas);
        canvas.restore();

        // Second wedge along the right-edge fold line, reusing the same offset point.
        regionPath.reset();
        regionPath.moveTo(x, y);
        regionPath.lineTo(dragPoint.x, dragPoint.y);
        regionPath.lineTo(bottomControl.x, bottomControl.y);
        regionPath.lineTo(bottomMid.x, bottomMid.y);
        regionPath.close();
        // Distance from the origin to bottomControl; when the control lies above the canvas,
        // viewHeight is subtracted from its y first.
        int degree2 = (int) Math.hypot(bottomControl.x, bottomControl.y < 0 ? bottomControl.y - viewHeight : bottomControl.y);
        // Here left and right hold the top and bottom of a horizontal strip, since this shadow
        // runs along x.
        if (cornerAtTop) {
            left = (int) bottomControl.y;
            right = (int) (bottomControl.y + shadowWidth);
            d = backShadowTop;
        } else {
            left = (int) (bottomControl.y - shadowWidth);
            right = (int) (bottomControl.y + 1);
            d = backShadowBottom;
        }
        // When that distance exceeds the diagonal, the strip is moved left by it so a strip only
        // diagonal long still reaches the rotation point.
        if (degree2 > diagonal) {
            d.setBounds(
                    (int) (bottomControl.x - shadowWidth) - degree2, left,
                    (int) (bottomControl.x + diagonal) - degree2, right);
        } else {
            d.setBounds((int) (bottomControl.x - diagonal), left, (int) bottomControl.x, right);
        }
        rotateDegrees = (float) Math.toDegrees(Math.atan2(bottomControl.y - dragPoint.y,
                bottomControl.x - dragPoint.x));

        canvas.save();
        canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        canvas.clipPath(regionPath, Region.Op.INTERSECT);
        canvas.rotate(rotateDegrees, bottomControl.x, bottomControl.y);
        d.draw(canvas);
        canvas.restore();
    }

    // ------------------------------------------------------------- front content

    private void drawFrontPage(Canvas canvas, Bitmap bitmap, Rect src, Rect dst) {
        // Corner-side part of the curl, bounded by the segment joining the midpoints of the two
        // curves.
        regionPath.reset();
        regionPath.moveTo(bezierStart.x, bezierStart.y);
        regionPath.lineTo(bezierMid1.x, bezierMid1.y);
        regionPath.lineTo(midV.x, midV.y);
        regionPath.lineTo(bottomMid.x, bottomMid.y);
        regionPath.lineTo(cornerPoint.x, cornerPoint.y);
        regionPath.close();
        // Angle in degrees of the fold, from the corner to bezierControl horizontally and to
        // bottomControl vertically.
        foldAngle = (float) Math.toDegrees(Math.atan2(bezierControl.x - cornerPoint.x, bottomControl.y - cornerPoint.y));

        int left;
        int right;
        GradientDrawable d;
        if (cornerAtTop) {
            left = (int) bezierStart.x;
            // Shadow width grows with the drag: a 400 px drag gives a 100 px strip.
            right = (int) (bezierStart.x + dragDistance / 4F);
            d = frontShadowLeft;
        } else {
            left = (int) (bezierStart.x - dragDistance / 4F);
            right = (int) bezierStart.x;
            d = frontShadowRight;
        }
        d.setBounds(left, (int) bezierStart.y, right, (int) (bezierStart.y + diagonal));

        canvas.save();
        // Clips to curlPath, then to the region; the bitmap is drawn before rotating, so only the
        // shadow is rotated.
        canvas.clipPath(curlPath);
        canvas.clipPath(regionPath, Region.Op.INTERSECT);
        canvas.drawBitmap(bitmap, src, dst, null);
        canvas.rotate(foldAngle, bezierStart.x, bezierStart.y);
        d.draw(canvas);
        canvas.restore();
    }

    // -------------------------------------------------------------- fold content

    private void drawFoldPage(Canvas canvas, Bitmap bitmap, Rect src, Rect dst) {
        // Part of the curl beyond the midpoint segment, toward the drag point.
        regionPath.reset();
        regionPath.moveTo(midV.x, midV.y);
        regionPath.lineTo(bezierMid1.x, bezierMid1.y);
        regionPath.lineTo(intersect1.x, intersect1.y);
        regionPath.lineTo(dragPoint.x, dragPoint.y);
        regionPath.lineTo(endV.x, endV.y);
        regionPath.close();
        // Fold gradient width: the smaller half-gap between each curve's start and control, e.g.
        // gaps of 125 and 250 give 62.5.
        float width = Math.min(
                Math.abs((bezierStart.x - bezierControl.x) / 2f),
                Math.abs((bottomMid.y - bottomControl.y) / 2f));
        // Unit direction of the line from bezierControl to bottomControl, as (sin0, cos0).
        float hypotenuse = (float) Math.hypot(cornerPoint.x - bezierControl.x, bottomControl.y - cornerPoint.y);
        float sin0 = (cornerPoint.x - bezierControl.x) / hypotenuse;
        float cos0 = (bottomControl.y - cornerPoint.y) / hypotenuse;
        // Reflection across that direction: at 45 degrees sin0 = cos0 ≈ 0.707, giving 0, 1, 1, 0,
        // which swaps x and y.
        matrixValues[0] = 1 - 2 * cos0 * cos0;
        matrixValues[3] = 2 * cos0 * sin0;
        matrixValues[1] = 2 * cos0 * sin0;
        matrixValues[4] = 1 - 2 * sin0 * sin0;
        pageMatrix.reset();
        pageMatrix.setValues(matrixValues);
        // Moves the reflection's axis onto bezierControl; preScale then applies first, sizing the
        // bitmap from src to dst scale.
        pageMatrix.preTranslate(-bezierControl.x, -bezierControl.y);
        pageMatrix.postTranslate(bezierControl.x, bezierControl.y);
        pageMatrix.preScale(
                dst.width() / (float) src.width(),
                dst.height() / (float) src.height());

        int left;
        int right;
        GradientDrawable d;
        if (cornerAtTop) {
            left = (int) (bezierStart.x - 1);
            right = (int) (bezierStart.x + width + 1);
            d = foldGradientLeft;
        } else {
            left = (int) (bezierStart.x - width - 1);
            right = (int) (bezierStart.x + 1);
            d = foldGradientRight;
        }
        d.setBounds(left, (int) bezierStart.y, right, (int) (bezierStart.y + diagonal));

        canvas.save();
        canvas.clipPath(curlPath);
        canvas.clipPath(regionPath, Region.Op.INTERSECT);
        // Draws the whole reflected bitmap with the washed-out paint, so the back of the page
        // shows faintly.
        canvas.drawBitmap(bitmap, pageMatrix, pagePaint);
        canvas.rotate(foldAngle, bezierStart.x, bezierStart.y);
        d.draw(canvas);
        canvas.restore();
    }

    // ----------------------------------------------------------------- geometry

    // intersection of the line a0-a1 with the line b0-b1, stored in out
    private void lineIntersection(PointF a0, PointF a1, PointF b0, PointF b1, PointF out) {
        // Slope and y-intercept of each line in float arithmetic; a vertical or parallel pair
        // gives Infinity or NaN, not an exception.
        float a1k = (a1.y - a0.y) / (a1.x - a0.x);
        float a1b = (a1.y * a0.x - a0.y * a1.x) / (a0.x - a1.x);
        float b1k = (b1.y - b0.y) / (b1.x - b0.x);
        float b1b = (b1.y * b0.x - b0.y * b1.x) / (b0.x - b1.x);
        // Solves a1k·x + a1b = b1k·x + b1b for x.
        out.x = (b1b - a1b) / (a1k - b1k);
        out.y = a1k * out.x + a1b;
    }

    /**
     * Derives all curl geometry from the canvas size, the touch start y, the current touch and the
     * horizontal drag, then rebuilds curlPath.
     */
    private void calcBezier(int width, int height, float startY, float touchX,
                            float touchY, float dragX) {
        viewWidth = width;
        viewHeight = height;
        diagonal = (float) Math.hypot(viewWidth, viewHeight);
        // A touch left of the canvas is pushed 20 percent further out.
        dragPoint.x = touchX >= 0 ? touchX : touchX * 1.2F;
        // The y is pinned to 0.1 when dragX is positive or the touch began in the middle 40
        // percent of the height; otherwise it is clamped to stay within its starting third.
        if (dragX > 0)
            dragPoint.y = 0.1F;
        else if (startY < 0.3 * viewHeight) {
            dragPoint.y = (float) Math.min(touchY, 0.3 * viewHeight);
        } else if (startY > viewHeight * 0.7) {
            dragPoint.y = (float) Math.max(touchY, viewHeight * 0.7);
        } else {
            dragPoint.y = 0.1F;
        }
        cornerPoint.x = viewWidth;
        // viewHeight / 2 is integer division, so for a height of 1601 a y of 800.5 still picks the
        // top corner.
        if (dragPoint.y < viewHeight / 2) {
            cornerPoint.y = 0;
            cornerAtTop = true;
        } else {
            cornerPoint.y = viewHeight;
            cornerAtTop = false;
        }
        // Midpoint of drag and corner; the control points are where the perpendicular bisector
        // through it meets the corner's edges. Drag (600,1400) on 1000x1600 gives controls
        // (750,1600) and (1000,1100).
        float bezierMidX = (dragPoint.x + viewWidth) / 2;
        float middleY = (dragPoint.y + cornerPoint.y) / 2;
        bezierControl.x = bezierMidX - (cornerPoint.y - middleY) * (cornerPoint.y - middleY)
                / (viewWidth - bezierMidX);
        bezierControl.y = cornerPoint.y;
        bottomControl.x = cornerPoint.x;
        bottomControl.y = middleY - (cornerPoint.x - bezierMidX) * (cornerPoint.x - bezierMidX)
                / (cornerPoint.y - middleY);
        // Start sits half the control-to-corner gap beyond the control: 750 − 250/2 = 625.
        bezierStart.x = bezierControl.x - (cornerPoint.x - bezierControl.x) / 2;
        bezierStart.y = cornerPoint.y;

        // When the start leaves the canvas, the drag is pulled toward the corner by viewWidth /
        // bezierStart.x, keeping its direction, and the curve is rebuilt.
        if (dragPoint.x > 0 && dragPoint.x < viewWidth) {
            if (bezierStart.x < 0 || bezierStart.x > viewWidth) {
                if (bezierStart.x < 0)
                    bezierStart.x = viewWidth - bezierStart.x;

                // Width 1000, drag x 200, start −200 → 1200: f1 = 800, f2 ≈ 666.7, new drag x ≈
                // 333.3.
                float f1 = Math.abs(cornerPoint.x - dragPoint.x);
                float f2 = viewWidth * f1 / bezierStart.x;
                dragPoint.x = Math.abs(cornerPoint.x - f2);

                // Scales the vertical distance to the corner by the same ratio as the horizontal
                // one.
                float f3 = Math.abs(cornerPoint.x - dragPoint.x) *
                        Math.abs(cornerPoint.y - dragPoint.y) / f1;
                dragPoint.y = Math.abs(cornerPoint.y - f3);
                bezierMidX = (dragPoint.x + cornerPoint.x) / 2;
                middleY = (dragPoint.y + cornerPoint.y) / 2;
                bezierControl.x = bezierMidX - (cornerPoint.y - middleY) * (cornerPoint.y - middleY)
                        / (cornerPoint.x - bezierMidX);
                bezierControl.y = cornerPoint.y;
                bottomControl.x = cornerPoint.x;
                bottomControl.y = middleY - (cornerPoint.x - bezierMidX) * (cornerPoint.x - bezierMidX)
                        / (cornerPoint.y - middleY);
                bezierStart.x = bezierControl.x - (cornerPoint.x - bezierControl.x) / 2;
            }
        }
        bottomMid.x = cornerPoint.x;
        // Mirrors bezierStart's rule on the right edge: 1100 − (1600 − 1100)/2 = 850.
        bottomMid.y = bottomControl.y - (cornerPoint.y - bottomControl.y) / 2;
        dragDistance = (float) Math.hypot(dragPoint.x - cornerPoint.x, dragPoint.y - cornerPoint.y);
        // Both fold lines end on the straight line from bezierStart to bottomMid.
        lineIntersection(dragPoint, bezierControl, bezierStart, bottomMid, intersect1);
        lineIntersection(dragPoint, bottomControl, bezierStart, bottomMid, endV);

        // Value at t = 0.5 of each quadratic curve: a quarter of each end plus half the control.
        bezierMid1.x = (bezierStart.x + 2 * bezierControl.x + intersect1.x) / 4;
        bezierMid1.y = (2 * bezierControl.y + bezierStart.y + intersect1.y) / 4;
        midV.x = (bottomMid.x + 2 * bottomControl.x + endV.x) / 4;
        midV.y = (2 * bottomControl.y + bottomMid.y + endV.y) / 4;

        // Outline: curve to intersect1, straight to the drag point and to endV, curve back to
        // bottomMid, then the corner.
        curlPath.reset();
        curlPath.moveTo(bezierStart.x, bezierStart.y);
        curlPath.quadTo(bezierControl.x, bezierControl.y, intersect1.x, intersect1.y);
        curlPath.lineTo(dragPoint.x, dragPoint.y);
        curlPath.lineTo(endV.x, endV.y);
        curlPath.quadTo(bottomControl.x, bottomControl.y, bottomMid.x, bottomMid.y);
        curlPath.lineTo(cornerPoint.x, cornerPoint.y);
        curlPath.close();
    }

    // ------------------------------------------------------------- public helpers

    void draw(Canvas canvas, Bitmap thisPage, Bitmap otherPage, Rect src, Rect dst,
              PointF dragCorner, PointF dragPointSnapshot, float dragX) {
        // Modes outside 0 to 3 draw nothing.
        switch (mode) {
            case 0: {
                canvas.save();
                // In modes 0 and 1 otherPage always sits one canvas width left of where thisPage
                // would be: dragX 300 on width 1000 puts thisPage at 300 and otherPage at −700.
                if (dragX > 0)
                    canvas.translate(dragX, 0);
                else
                    canvas.translate(canvas.getWidth() + dragX, 0);
                canvas.drawBitmap(thisPage, src, dst, null);
                canvas.restore();

                canvas.save();
                if (dragX > 0)
                    canvas.translate(dragX - canvas.getWidth(), 0);
                else
                    canvas.translate(dragX, 0);
                canvas.drawBitmap(otherPage, src, dst, null);
                canvas.restore();
                break;
            }
            case 1: {
                // thisPage stays still and only otherPage slides, with the same offsets as mode 0.
                canvas.drawBitmap(thisPage, src, dst, null);

                canvas.save();
                if (dragX > 0)
                    canvas.translate(dragX - canvas.getWidth(), 0);
                else
                    canvas.translate(dragX, 0);
                canvas.drawBitmap(otherPage, src, dst, null);
                canvas.restore();
                break;
            }
            case 2: {
                canvas.drawBitmap(thisPage, src, dst, null);
                break;
            }
            case 3: {
                // dragCorner.y is used as the touch start y; the passes run in this order because
                // later passes read fields and paint over what earlier ones set.
                calcBezier(canvas.getWidth(), canvas.getHeight(),
                        dragCorner.y, dragPointSnapshot.x, dragPointSnapshot.y, dragX);
                drawFrontPage(canvas, thisPage, src, dst);
                drawUnderPage(canvas, otherPage, src, dst);
                drawFoldPage(canvas, otherPage, src, dst);
                drawFoldShadow(canvas);
                break;
            }
        }
    }

    /**
     * The parameters shadow the size fields; modes 0 to 2 scroll only x with the Scroller's
     * default duration, mode 3 scrolls both axes.
     */
    void startAnimation(Scroller scroller, int viewWidth, int viewHeight,
                        PointF dragCorner, PointF dragPointSnapshot, int direction) {
        int dx, dy;
        switch (mode) {
            case 0:
                // Mode 0 adds dragCorner.x to the distance, so the scroll ends shifted by where
                // the drag started.
                if (direction > 0)
                    dx = (int) (viewWidth - dragPointSnapshot.x + dragCorner.x);
                else
                    dx = (int) (dragCorner.x - dragPointSnapshot.x - viewWidth);
                scroller.startScroll((int) dragPointSnapshot.x, 0, dx, 0);
                break;
            case 1:
                // Modes 1 and 2 scroll x to the right edge or to zero.
                if (direction > 0)
                    dx = (int) (viewWidth - dragPointSnapshot.x);
                else
                    dx = (int) (-dragPointSnapshot.x);
                scroller.startScroll((int) dragPointSnapshot.x, 0, dx, 0);
                break;
            case 2:
                if (direction > 0)
                    dx = (int) (viewWidth - dragPointSnapshot.x);
                else
                    dx = (int) (-dragPointSnapshot.x);
                scroller.startScroll((int) dragPointSnapshot.x, 0, dx, 0);
                break;
            case 3: {
                // Forward ends at the right edge; backward ends half a width past the left edge:
                // from x 600 on width 1000, dx = −1100.
                if (direction > 0)
                    dx = (int) (viewWidth - dragPointSnapshot.x);
                else
                    dx = (int) (-dragPointSnapshot.x - viewWidth / 2);
                // y goes to 1 or to viewHeight − 1, on the side of the touch.
                if (dragPointSnapshot.y < viewHeight / 2)
                    dy = (int) (1 - dragPointSnapshot.y);
                else
                    dy = (int) (viewHeight - dragPointSnapshot.y - 1);
                // 250 ms per full width in integer math, so viewWidth must be non-zero: dx 400 on
                // width 1000 gives 100 ms.
                int duration = Math.abs(dx) * 250 / viewWidth;
                scroller.startScroll((int) dragPointSnapshot.x, (int) dragPointSnapshot.y, dx, dy, duration);
                break;
            }
        }
    }

    /**
     * Any int is stored; values outside 0 to 3 make draw and startAnimation do nothing.
     */
    void setMode(int mode) {
        this.mode = mode;
    }
}
