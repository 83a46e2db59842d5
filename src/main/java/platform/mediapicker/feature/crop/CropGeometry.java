/*
 * Stateless static helpers that convert between RectF and flat {x, y, x, y, ...} arrays and work
 * on those arrays.
 */
package platform.mediapicker.feature.crop;

import android.graphics.RectF;

/**
 * Rectangle helpers for RotatedCrop. Corners are eight floats in the order top-left, top-right,
 * bottom-right, bottom-left.
 */
public class CropGeometry {

    public static float[] toCorners(RectF r) {
        // For (0, 0, 10, 5) the corners are {0,0, 10,0, 10,5, 0,5}.
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /** Edges count as inside. */
    public static boolean containsPoint(RectF r, float x, float y) {
        return x >= r.left && x <= r.right && y >= r.top && y <= r.bottom;
    }

    /** Moves every point of {x, y, x, y, ...} onto the rectangle where it lies outside. */
    public static void clampToRect(RectF r, float[] points) {
        // The i + 1 < length test leaves an odd last value unchanged.
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = Math.max(r.left, Math.min(r.right, points[i]));
            points[i + 1] = Math.max(r.top, Math.min(r.bottom, points[i + 1]));
        }
    }

    /** The axis-aligned box around the points. */
    public static RectF boundsOf(float[] points) {
        // Starts as a zero-size rect at the first point and grows by union, so it needs at least
        // one pair.
        RectF r = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            r.union(points[i], points[i + 1]);
        }
        return r;
    }

    /** The point on the closed outline through {@code corners} that is nearest to {@code point}. */
    public static float[] closestPoint(float[] point, float[] corners) {
        float[] best = null;
        float bestDistance = Float.MAX_VALUE;
        int n = corners.length;
        for (int i = 0; i < n; i += 2) {
            float x1 = corners[i], y1 = corners[i + 1];
            // The modulo wraps the last corner back to the first, so the closing edge is tested
            // too.
            float x2 = corners[(i + 2) % n], y2 = corners[(i + 3) % n];
            float dx = x2 - x1, dy = y2 - y1;
            float lengthSquared = dx * dx + dy * dy;
            // Projects the point onto each edge, clamps t to the edge's ends, and compares squared
            // distances; a zero-length edge counts as its start point. Example: point (5, -3)
            // against the outline of (0,0,10,5) meets the top edge at t = 0.5, giving (5, 0) at
            // squared distance 9.
            float t = lengthSquared == 0 ? 0
                    : ((point[0] - x1) * dx + (point[1] - y1) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            float cx = x1 + t * dx, cy = y1 + t * dy;
            float distance = (cx - point[0]) * (cx - point[0]) + (cy - point[1]) * (cy - point[1]);
            // The strict < keeps the first edge on a tie; an empty corner array returns null.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new float[]{cx, cy};
            }
        }
        return best;
    }
}
