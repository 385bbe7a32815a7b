/*
 * Tracks touch state across events and turns it into per-event deltas for a GestureListener. DOWN
 * records the first finger as active, and one-finger MOVEs report drags relative to it. Once two
 * fingers are down, MOVEs report the change of their midpoint, span and angle; the angle goes
 * through a RotationDetector that begins and ends with each multi-touch phase. POINTER_UP hands
 * the drag to a finger that stays down and either ends or retakes the multi-touch baseline, while
 * UP and CANCEL reset everything. Every delta is measured from the previous event, so the
 * baselines are reset whenever the set of fingers changes.
 */
package com.jalralin.collagemaker.photoproc.gestures;

import android.view.MotionEvent;

/**
 * Turns touch events into GestureListener calls. One finger is a drag; two or more fingers give a
 * pan of their focus, a pinch of the span between the first two, and a turn of the line between
 * them. Any event may come first, including an UP with no DOWN before it.
 */
public final class GestureHandler {
    private final GestureListener listener;
    private final RotationDetector rotationDetector;
    /**
     * Holds the id rather than the index of the finger a drag follows, because indices shift when
     * other fingers lift. It is INVALID_POINTER_ID outside a gesture.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX;
    private float lastY;
    /**
     * True once a two-finger baseline of span, focus and angle is set. A two-finger move before
     * that only records the baseline.
     */
    private boolean multiTouch;
    private float lastSpan;
    private float lastFocusX;
    private float lastFocusY;

    GestureHandler(GestureListener listener, RotationDetector.RotationListener rotationListener) {
        this.listener = listener;
        this.rotationDetector = new RotationDetector(rotationListener);
    }

    /**
     * Returns true while a gesture is under way, that is for every event between DOWN and the
     * last finger going up.
     */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No multi-touch baseline is set here; it comes with the second finger.
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                multiTouch = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                startMultiTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // A two-finger move without a baseline, for example in a stream that began
                    // without POINTER_DOWN, only records the baseline and reports nothing.
                    if (!multiTouch) {
                        startMultiTouch(event);
                    } else {
                        moveMultiTouch(event);
                    }
                } else {
                    // The index is -1 when the active finger is not in this event, for example in
                    // a MOVE with no DOWN before it, so the event is refused.
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) {
                        return false;
                    }
                    float x = event.getX(index);
                    float y = event.getY(index);
                    float dx = x - lastX;
                    float dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    // Moves of zero are not reported.
                    if (dx != 0.0f || dy != 0.0f) {
                        listener.onDrag(event, dx, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                // The drag carries on with a finger that stays down, from where it is now.
                int upIndex = event.getActionIndex();
                // The same rule holds for any finger count: lifting finger 0 keeps finger 1, and
                // any other lift keeps finger 0.
                int keep = upIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(keep);
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // The count still includes the finger that is lifting, so count - 1 is the fingers
                // left. Example: three fingers with one lifting leaves two, so the baseline is
                // taken again from this event.
                if (event.getPointerCount() - 1 < 2) {
                    multiTouch = false;
                    rotationDetector.end();
                } else {
                    startMultiTouch(event);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether a gesture was under way, so an UP with no DOWN before it returns
                // false.
                boolean active = activePointerId != MotionEvent.INVALID_POINTER_ID;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                multiTouch = false;
                rotationDetector.end();
                return active;
            default:
                return false;
        }
    }

    private void startMultiTouch(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        multiTouch = true;
        lastSpan = span(event);
        lastFocusX = (event.getX(0) + event.getX(1)) / 2.0f;
        lastFocusY = (event.getY(0) + event.getY(1)) / 2.0f;
        // Starts the angle afresh, so the first two-finger move reports no turn.
        rotationDetector.begin(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Reports pan, pinch and turn in that order for fingers 0 and 1, each only when it changed. It
     * then keeps this event as the baseline for the next.
     */
    private void moveMultiTouch(MotionEvent event) {
        float focusX = (event.getX(0) + event.getX(1)) / 2.0f;
        float focusY = (event.getY(0) + event.getY(1)) / 2.0f;
        float dx = focusX - lastFocusX;
        float dy = focusY - lastFocusY;
        if (dx != 0.0f || dy != 0.0f) {
            listener.onScroll(event, dx, dy);
            // Both pan callbacks get the same delta; only onScroll also gets the event.
            listener.onScrollDelta(dx, dy);
        }
        float span = span(event);
        // Example: a span growing from 200 px to 250 px gives factor 1.25 and a span change of 50
        // px. A zero span is skipped to avoid dividing by zero.
        if (lastSpan > 0.0f && span > 0.0f && span != lastSpan) {
            float factor = span / lastSpan;
            listener.onScale(factor, focusX, focusY);
            listener.onScale(factor, span - lastSpan);
        }
        // update also calls the rotation listener itself and keeps its own last angle, separate
        // from this class's fields.
        float degrees = rotationDetector.update(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        if (degrees != 0.0f) {
            listener.onRotate(degrees, focusX, focusY);
        }
        lastSpan = span;
        lastFocusX = focusX;
        lastFocusY = focusY;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
