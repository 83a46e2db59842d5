/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on an OnGestureListener. create
 * picks one of three nested detectors by SDK level and then sets the shared listener field that
 * all of them call. Each detector layers on the next: the scale variant feeds every event to a
 * platform ScaleGestureDetector and then to the multi-pointer logic. The multi-pointer logic
 * tracks one active pointer and then defers to the single-pointer drag and fling logic. That base
 * reads coordinates through getX and getY, which the multi-pointer layer overrides to read the
 * active pointer.
 */
package com.apps.tens.common.widget.photoviewpager.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Detector for drag, fling and scale gestures, choosing an implementation
 * by the platform version.
 */
public abstract class VersionedGestureDetector {

    OnGestureListener listener;
    static final String TAG = "VersionedGestureDetector";

    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;

        VersionedGestureDetector detector;
        // Below API 5 (ECLAIR) only single-pointer dragging is used, from 5 to 7 the multi-pointer
        // detector, and from 8 (FROYO) on the one that also reports scale.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new SinglePointerGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerGestureDetector(context);
        } else {
            detector = new ScaleGestureDetectorImpl(context);
        }

        // Set after construction and used with no null check, so a detector needs a non-null
        // listener before any drag, fling or scale reaches it.
        detector.listener = listener;

        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isScaling();

    /**
     * Adds pinch scaling on top of multi-pointer dragging; isScaling reports whether the platform
     * detector is mid-gesture.
     */
    @TargetApi(8)
    private static class ScaleGestureDetectorImpl extends MultiPointerGestureDetector {

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning true marks the event handled, so the platform detector measures the
                // next factor from this event rather than from the gesture start, and each
                // onScale2 call gets an incremental factor.
                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the platform detector go on with the gesture; false would
                // end it before any onScale call.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureDetectorImpl(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Each event reaches the scale detector first and then the drag logic, so a two-finger
            // move can produce drag and scale callbacks together.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }
    }

    public interface OnGestureListener {
        public void onDrag(float dx, float dy);

        public void onFling(float startX, float startY, float velocityX, float velocityY);

        public void onScale2(float scaleFactor, float focusX, float focusY);
    }

    /**
     * Follows one active pointer through multi-touch, so drags keep to one finger as others are
     * added or lifted.
     */
    @TargetApi(5)
    private static class MultiPointerGestureDetector extends SinglePointerGestureDetector {

        private static final int INVALID_POINTER_ID = -1;
        private int activePointerId = INVALID_POINTER_ID;
        /**
         * Index of the active pointer within the current event; recomputed on every event because
         * indices shift as pointers come and go.
         */
        private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        @Override
        float getX(MotionEvent ev) {
            // If getX(int) rejects the stored index, such as -1 from findPointerIndex, the first
            // pointer's x is used instead; getY below does the same.
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            // ACTION_MASK strips the pointer index bits so ACTION_POINTER_UP matches whichever
            // pointer lifted.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the active pointer lifts, the other of the first two pointers takes
                        // over, e.g. lifting index 0 hands over to index 1; lastX and lastY move
                        // to it so the next drag delta starts from the new finger.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // With no active pointer, id 0 is looked up; this runs before super so the drag logic
            // reads an index valid for this event.
            activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

            return super.onTouchEvent(ev);
        }

        @Override
        float getY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }
    }

    /**
     * Base drag and fling logic for one pointer; subclasses change only which pointer getX and
     * getY read.
     */
    private static class SinglePointerGestureDetector extends VersionedGestureDetector {

        /**
         * touchSlop and minimumFlingVelocity come from ViewConfiguration already scaled to the
         * screen density.
         */
        final float touchSlop;
        float lastY;
        float lastX;
        private boolean isDragging;
        final float minimumFlingVelocity;
        private VelocityTracker velocityTracker;

        public SinglePointerGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        float getX(MotionEvent ev) {
            return ev.getX();
        }

        float getY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean isScaling() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Compares the raw action, so only plain down, move, up and cancel match; pointer
            // actions carrying index bits fall through untouched.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new tracker per gesture, recycled on up or cancel and null between
                    // gestures, hence the null checks below.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getX(ev);
                    lastY = getY(ev);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    final float x = getX(ev);
                    final float y = getY(ev);
                    // Until dragging starts, lastX and lastY stay at the down point, so the slop
                    // test measures total travel; afterwards each delta is since the previous
                    // reported move.
                    final float dx = x - lastX, dy = y - lastY;

                    if (!isDragging) {
                        // Example: dx 3 and dy 4 give a distance of 5, which with a slop of 8
                        // keeps waiting; once reached, the first onDrag receives the whole
                        // distance, slop included.
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        if (null != velocityTracker) {
                            // Only moves made while dragging are added, besides the down event, so
                            // the velocity reflects the drag itself.
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastX = getX(ev);
                            lastY = getY(ev);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(ev);
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                            // If the velocity reaches the minimum fling velocity, perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                                // Velocities are passed negated. Example: vX -1200 and vY 300
                                // against a minimum of 50 give a max of 1200, so onFling gets 1200
                                // and -300 with the last touch position.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            // Every event is reported as consumed, whichever case ran.
            return true;
        }
    }
}
