package com.jalralin.collagemaker.photoproc.gestures;

import android.content.Context;

public final class GestureDetectorFactory {
    private GestureDetectorFactory() {
    }

    /**
     * One-finger drags and two-finger pan and pinch go to listener; the two-finger turn goes to
     * scaleListener.
     */
    public static GestureHandler create(Context context, GestureListener listener,
                                        ScaleDetector.ScaleDetectorListener scaleListener) {
        return new GestureHandler(listener, scaleListener);
    }
}
