/*
 * Keeps a crop rectangle that is axis-aligned in a frame rotated about the centre of a bounds
 * rectangle, and keeps the crop's corners inside those bounds. Each change (construction, reset,
 * new rotation, new crop, move or resize) rebuilds the eight-float corner array by rotating the
 * crop's corners by minus the rotation around the bounds centre. It then tests those points
 * against the bounds or pulls them inside. When they are pulled, they are rotated forward and
 * their bounding box becomes the new crop. The getters return copies, and the copy methods write
 * into a rectangle the caller supplies.
 */
package platform.mediapicker.feature.crop;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Arrays;

public class RotatedCrop
{
    /**
     * Rectangle in the unrotated frame that the crop corners must lie in; its centre is the pivot
     * of both rotation matrices.
     */
    private RectF bounds;
    /**
     * Crop in the rotated frame; after a clamp it is the bounding box of the clamped corners, so
     * it can differ from what a caller passed.
     */
    private RectF cropRect;
    /**
     * Angle in degrees, as Matrix.setRotate expects.
     */
    private float rotation;
    /**
     * Four x,y pairs: the crop corners carried into the bounds frame by inverseRotationMatrix.
     */
    private float[] corners;

    public RotatedCrop(float rotation, Rect bounds, Rect cropRect)
    {
        this.rotation = rotation;
        // Both rectangles are copied, so later changes to the caller's objects do not reach this
        // one.
        this.bounds = new RectF(bounds);
        this.cropRect = new RectF(cropRect);

        corners = CropGeometry.toCorners(this.cropRect);
        applyRotation();

        // The clamp runs only when a corner lies outside, so an in-bounds crop is kept exactly as
        // given.
        if (!cornersWithinBounds())
        {
            updateCropRect();
        }
    }

    public RotatedCrop(float rotation, RectF bounds, RectF cropRect)
    {
        this.rotation = rotation;
        this.bounds = new RectF(bounds);
        this.cropRect = new RectF(cropRect);

        corners = CropGeometry.toCorners(this.cropRect);
        applyRotation();

        if (!cornersWithinBounds())
        {
            updateCropRect();
        }
    }

    private boolean cornersWithinBounds()
    {
        // Stops at the first corner outside the bounds; corners must hold at least eight values.
        for (int i = 0; i < 8; i += 2)
        {
            if (!CropGeometry.containsPoint(bounds, corners[i], corners[i + 1]))
            {
                return false;
            }
        }

        return true;
    }

    private Matrix inverseRotationMatrix()
    {
        Matrix r = new Matrix();
        // Example: with bounds centred at (50,50) and rotation 90, this matrix sends (60,50) to
        // (50,40).
        r.setRotate(-rotation, bounds.centerX(), bounds.centerY());
        return r;
    }

    private void updateCropRect()
    {
        // Corners are pulled inside while still in the bounds frame, and only then rotated
        // forward.
        CropGeometry.clampToRect(bounds, corners);

        // Map the rotated corners back into crop space
        Matrix inverse = rotationMatrix();
        // A copy is rotated so corners keeps the clamped bounds-frame values.
        float[] points = Arrays.copyOf(corners, 8);
        inverse.mapPoints(points);

        // Four rotated points rarely form an axis-aligned rectangle, so their bounding box becomes
        // the crop.
        cropRect = CropGeometry.boundsOf(points);
    }

    private void applyRotation()
    {
        Matrix rotation = inverseRotationMatrix();
        // Maps corners in place, so callers rebuild corners from the crop first; mapping twice
        // would rotate twice.
        rotation.mapPoints(corners);
    }

    private Matrix rotationMatrix()
    {
        Matrix r = new Matrix();
        r.setRotate(rotation, bounds.centerX(), bounds.centerY());
        return r;
    }

    public RectF getBounds()
    {
        return new RectF(bounds);
    }

    public void copyCropRectTo(RectF dst)
    {
        dst.set(cropRect);
    }

    public void moveBy(float x, float y)
    {
        // The offset is applied in the crop frame, then the corners move to the bounds frame,
        // where one shared correction ret is built so every corner shifts by the same amount.
        Matrix revert = inverseRotationMatrix();
        RectF translatedCrop = new RectF(cropRect);
        translatedCrop.offset(x, y);

        float[] points = CropGeometry.toCorners(translatedCrop);
        // Unrotated bounds corners, in the same frame as the mapped points.
        float[] boundsPoints = CropGeometry.toCorners(bounds);
        revert.mapPoints(points);

        float[] ret = new float[]{0, 0};

        // Bring out of bounds points around, avoiding intersection
        for (int i = 0; i < points.length; i += 2)
        {
            // Each point is tested with the correction gathered so far, so a later corner already
            // carries the pull made for earlier ones.
            float px = points[i] + ret[0];
            float py = points[i + 1] + ret[1];

            if (!CropGeometry.containsPoint(bounds, px, py))
            {
                float[] point = new float[]{px, py};
                float[] closest = CropGeometry.closestPoint(point, boundsPoints);
                float[] delta = LineMath.delta(point, closest);
                ret[0] += delta[0];
                ret[1] += delta[1];
            }
        }

        // Go through all points again just in case one came *later* in the loop and was still out of bounds
        // Here, we clamp the value.
        for (int i = 0; i < points.length; i += 2)
        {
            float px = points[i] + ret[0];
            float py = points[i + 1] + ret[1];

            if (!CropGeometry.containsPoint(bounds, px, py))
            {
                float[] p = new float[]{px, py};
                CropGeometry.clampToRect(bounds, p);
                // p minus the unclamped position is the extra shift the clamp made; adding it to
                // ret keeps a single shared shift.
                p[0] -= px;
                p[1] -= py;
                ret[0] += p[0];
                ret[1] += p[1];
            }
        }

        // Apply the movement to all points
        for (int i = 0; i < points.length; i += 2)
        {
            float px = points[i] + ret[0];
            float py = points[i + 1] + ret[1];

            // Re-set the point
            points[i] = px;
            points[i + 1] = py;
        }

        corners = points;
        // Here updateCropRect runs even when nothing was outside, so cropRect is always rebuilt as
        // a bounding box.
        updateCropRect();
    }

    public void setRotation(float rotation)
    {
        // An exact float compare, so any tiny change still triggers a full recompute.
        if (rotation == this.rotation)
        {
            // No change
            return;
        }

        this.rotation = rotation;

        // Rebuilt from the current crop rather than the old corners, so the new angle is not
        // stacked onto the old one.
        corners = CropGeometry.toCorners(cropRect);

        // Bring back
        applyRotation();

        if (!cornersWithinBounds())
        {
            updateCropRect();
        }
    }

    public void copyBoundsTo(RectF dst)
    {
        dst.set(bounds);
    }

    public void reset(float rotation, RectF newBounds, RectF newCropRect)
    {
        this.rotation = rotation;
        // Values are copied into the existing objects rather than replacing them.
        this.bounds.set(newBounds);
        this.cropRect.set(newCropRect);

        this.corners = CropGeometry.toCorners(cropRect);
        applyRotation();

        if (!cornersWithinBounds())
        {
            updateCropRect();
        }
    }

    public void setCropRect(RectF newCropRect)
    {
        // RectF.equals compares the four coordinates.
        if (this.cropRect.equals(newCropRect))
        {
            // No change, nothing to do here
            return;
        }

        this.cropRect = new RectF(newCropRect);
        this.corners = CropGeometry.toCorners(newCropRect);
        applyRotation();

        if (!cornersWithinBounds())
        {
            updateCropRect();
        }
    }

    public RectF getCropRect()
    {
        return new RectF(cropRect);
    }

    public void resizeCorner(RectF newRect)
    {
        // Each corner of newRect that falls outside once it is rotated into the bounds frame is
        // moved to where its path from the old corner meets the point that closestPoint returns.
        // Only the two sides at that corner are tightened.
        Matrix rotate = rotationMatrix();
        Matrix invert = inverseRotationMatrix();

        // Bounds corners rotated forward into the crop frame, to compare with the unmapped newRect
        // corners.
        float[] points = CropGeometry.toCorners(bounds);
        rotate.mapPoints(points);

        float[] cropPts = CropGeometry.toCorners(cropRect);
        float[] newPts = CropGeometry.toCorners(newRect);

        RectF ret = new RectF(newRect);

        for (int i = 0; i < newPts.length; i += 2)
        {
            float px = newPts[i];
            float py = newPts[i + 1];
            float[] p = Arrays.copyOf(new float[]{px, py}, 2);
            invert.mapPoints(p);

            if (!CropGeometry.containsPoint(bounds, p[0], p[1]))
            {
                float[] closest = CropGeometry.closestPoint(new float[]{px, py}, points);
                float[] newPoint = LineMath.intersect(new float[]{newPts[i], newPts[i + 1], cropPts[i], cropPts[i + 1]}, closest);

                if (newPoint == null)
                {
                    // With no intersection, that corner falls back to its old position.
                    newPoint = new float[]{cropPts[i], cropPts[i + 1]};
                }

                // i steps by two, so only 0, 2, 4 and 6 arise: top-left, top-right, bottom-right
                // and bottom-left. Sides only move inward; for example, left 10 with newPoint x 15
                // becomes 15, but left 20 stays 20.
                switch (i)
                {
                    case 0:
                    case 1:
                        ret.left = ret.left < newPoint[0] ? newPoint[0] : ret.left;
                        ret.top = ret.top < newPoint[1] ? newPoint[1] : ret.top;
                        break;
                    case 2:
                    case 3:
                        ret.right = ret.right > newPoint[0] ? newPoint[0] : ret.right;
                        ret.top = ret.top < newPoint[1] ? newPoint[1] : ret.top;
                        break;
                    case 4:
                    case 5:
                        ret.right = ret.right > newPoint[0] ? newPoint[0] : ret.right;
                        ret.bottom = ret.bottom > newPoint[1] ? newPoint[1] : ret.bottom;
                        break;
                    case 6:
                    case 7:
                        ret.left = ret.left < newPoint[0] ? newPoint[0] : ret.left;
                        ret.bottom = ret.bottom > newPoint[1] ? newPoint[1] : ret.bottom;
                        break;
                }
            }
        }

        // ret is still in the crop frame, so it is rotated into the bounds frame before the usual
        // clamp and bounding box.
        newPts = CropGeometry.toCorners(ret);
        invert.mapPoints(newPts);
        corners = newPts;
        updateCropRect();
    }

    public void resizeEdge(RectF newRect)
    {
        Matrix rotate = rotationMatrix();
        Matrix invert = inverseRotationMatrix();

        // The current aspect ratio is kept. A zero height gives an infinite or NaN ratio, because
        // float division does not throw.
        float ratio = cropRect.width() / cropRect.height();

        float[] points = CropGeometry.toCorners(bounds);
        rotate.mapPoints(points);

        float[] cropPts = CropGeometry.toCorners(cropRect);
        float[] newPts = CropGeometry.toCorners(newRect);

        // Figure out which corner stays anchored
        int edge = -1;

        // The matching sides pick the anchored corner: 0 top-left, 2 top-right, 4 bottom-right, 6
        // bottom-left. If top matches, bottom is never examined, and any other mix returns with no
        // change.
        if (cropRect.top == newRect.top)
        {
            if (cropRect.left == newRect.left)
            {
                edge = 0;
            }
            else
            {
                edge = cropRect.right == newRect.right ? 2 : -1;
            }
        }
        else if (cropRect.bottom == newRect.bottom)
        {
            if (cropRect.right == newRect.right)
            {
                edge = 4;
            }
            else
            {
                edge = cropRect.left == newRect.left ? 6 : -1;
            }
        }

        if (edge == -1)
        {
            // No shared corner with the current crop
            return;
        }

        // Starts at the requested width; each outside corner can only lower it.
        float minGrow = newRect.width();

        for (int i = 0; i < newPts.length; i += 2)
        {
            float px = newPts[i];
            float py = newPts[i + 1];
            float[] p = Arrays.copyOf(new float[]{px, py}, 2);
            invert.mapPoints(p);

            if (!CropGeometry.containsPoint(bounds, p[0], p[1]))
            {
                // The anchored corner does not move, so it is skipped even when outside.
                if (i == edge)
                {
                    continue;
                }

                float[] closest = CropGeometry.closestPoint(new float[]{px, py}, points);
                float[] newPoint = LineMath.intersect(new float[]{newPts[i], newPts[i + 1], cropPts[i], cropPts[i + 1]}, closest);

                if (newPoint == null)
                {
                    newPoint = new float[]{cropPts[i], cropPts[i + 1]};
                }

                // Treat edge as its own point
                float[] start = new float[]{cropPts[edge], cropPts[edge + 1]};

                // Reach from the anchor, expressed as a width: vertical reach times ratio turns a
                // height into a width. With ratio 2, anchor (0,0) and newPoint (250,80), this
                // gives max(250,160)=250.
                float avail = Math.max(Math.abs(start[0] - newPoint[0]), Math.abs(start[1] - newPoint[1]) * ratio);
                if (avail < minGrow)
                {
                    minGrow = avail;
                }
            }
        }

        // Height for that width: 250 at ratio 2 gives 125, so the crop becomes 250 by 125 from the
        // anchor.
        float adjFactor = minGrow / ratio;

        // Starts from the current crop so the two sides at the anchor stay put.
        RectF ret = new RectF(cropRect);

        if (edge == 0)
        {
            ret.right = ret.left + minGrow;
            ret.bottom = ret.top + adjFactor;
        }
        else if (edge == 2)
        {
            ret.left = ret.right - minGrow;
            ret.bottom = ret.top + adjFactor;
        }
        else if (edge == 4)
        {
            ret.left = ret.right - minGrow;
            ret.top = ret.bottom - adjFactor;
        }
        else if (edge == 6)
        {
            ret.right = ret.left + minGrow;
            ret.top = ret.bottom - adjFactor;
        }

        newPts = CropGeometry.toCorners(ret);
        invert.mapPoints(newPts);
        corners = newPts;
        updateCropRect();
    }
}
