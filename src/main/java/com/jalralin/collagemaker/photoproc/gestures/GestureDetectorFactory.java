package com.jalralin.collagemaker.photoproc.gestures;

import android.content.Context;

public final class GestureDetectorFactory {
    private GestureDetectorFactory() {
    }

    /**
     * One-finger drags and two-finger pan and pinch go to listener; the two-finger turn goes to
     * rotationListener.
     */
    public static GestureHandler create(Context context, GestureListener listener,
                                        RotationDetector.RotationListener rotationListener) {
        return new GestureHandler(listener, rotationListener);
    }
}
