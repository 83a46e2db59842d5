/*
 * Stateless vector helpers that return new arrays and leave their inputs unchanged.
 */
package platform.mediapicker.feature.crop;

/**
 * Point and segment helpers for RotatedCrop; points are {x, y}, segments {x1, y1, x2, y2}.
 */
public class LineMath {

    /**
     * The move from point {@code from} to point {@code to}.
     */
    public static float[] delta(float[] from, float[] to) {
        return new float[]{to[0] - from[0], to[1] - from[1]};
    }

    /**
     * Where the perpendicular from {@code point} meets the segment, or null when it meets the line
     * outside the segment (or the segment has no length).
     */
    public static float[] intersect(float[] segment, float[] point) {
        float dx = segment[2] - segment[0];
        float dy = segment[3] - segment[1];
        float lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0) {
            return null;
        }
        // t is the projection's place along the segment: 0 at the start, 1 at the end. Segment
        // (0,0,10,0) with point (4,7) gives t = 0.4 and returns (4, 0). Point (12, 3) gives t =
        // 1.2 and returns null, where CropGeometry.closestPoint would clamp to the end instead.
        float t = ((point[0] - segment[0]) * dx + (point[1] - segment[1]) * dy) / lengthSquared;
        if (t < 0 || t > 1) {
            return null;
        }
        return new float[]{segment[0] + t * dx, segment[1] + t * dy};
    }
}
