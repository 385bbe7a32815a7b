package com.jalralin.collagemaker.advertisement;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * The gift icon's attention animation: a gentle wobble that repeats until stopped. Both calls
 * accept null, since the free editor's gift view exists only there.
 */
public final class GiftAdHelper {

    public static void startAnimation(View view) {
        if (view == null) {
            return;
        }
        // Swings between -15 and 15 degrees around the centre, back and forth.
        RotateAnimation wobble = new RotateAnimation(-15.0f, 15.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        wobble.setDuration(400);
        wobble.setRepeatCount(Animation.INFINITE);
        wobble.setRepeatMode(Animation.REVERSE);
        view.startAnimation(wobble);
    }

    public static void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }
}
