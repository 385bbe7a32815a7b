package com.jalralin.collagemaker.photoproc.gestures;

import android.view.MotionEvent;

/**
 * Callbacks of a GestureHandler. Every method has an empty default, so a listener overrides only
 * the gestures it handles. Deltas are in view pixels in the direction the fingers moved.
 */
public interface GestureListener {

    /**
     * One finger moved by (dx, dy) since the last event.
     */
    default void onDrag(MotionEvent event, float dx, float dy) {
    }

    /**
     * The focus of two or more fingers moved by (dx, dy) since the last event.
     */
    default void onScrollDelta(float dx, float dy) {
    }

    /**
     * Same pan as onScrollDelta, with the event that caused it.
     */
    default void onScroll(MotionEvent event, float dx, float dy) {
    }

    /**
     * Pinch: the finger span changed by factor since the last event, about (focusX, focusY).
     */
    default void onScale(float factor, float focusX, float focusY) {
    }

    /**
     * Same pinch as above, with the span change in pixels instead of the focus.
     */
    default void onScale(float factor, float deltaSpan) {
    }

    /**
     * Two fingers turned by degrees since the last event, about (focusX, focusY).
     */
    default void onRotate(float degrees, float focusX, float focusY) {
    }
}
