package com.jalralin.collagemaker.utils;

import android.animation.Animator;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * Opens a panel as a circle growing from a point (the button that opened it) and closes it as the
 * circle shrinking back to that point.
 */
public final class CircularRevealHelper {
    private static final long DURATION = 300L;

    private CircularRevealHelper() {
    }

    /**
     * Reveals the panel's root view from (cx, cy) up to the given radius. The view need not be
     * attached yet; the reveal starts once it is.
     */
    public static void startEnterAnimation(final View root, final int cx, final int cy,
                                           final int radius) {
        if (root == null) {
            return;
        }
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!ViewCompat.isAttachedToWindow(root)) {
                    return;
                }
                Animator animator = ViewAnimationUtils.createCircularReveal(root, cx, cy, 0, radius);
                animator.setDuration(DURATION);
                animator.start();
            }
        });
    }

    /**
     * Hides the panel into (cx, cy), then closes it. Without a shown view it closes at once.
     */
    public static void startExitAnimation(final Activity activity, final Fragment fragment,
                                          int cx, int cy) {
        if (fragment == null) {
            return;
        }
        final View root = fragment.getView();
        if (root == null || !ViewCompat.isAttachedToWindow(root) || root.getWidth() == 0) {
            close(activity, fragment);
            return;
        }
        int radius = (int) Math.hypot(Math.max(cx, root.getWidth() - cx),
                Math.max(cy, root.getHeight() - cy));
        Animator animator = ViewAnimationUtils.createCircularReveal(root, cx, cy, radius, 0);
        animator.setDuration(DURATION);
        animator.start();
        // The reveal runs on the render thread; the panel closes on the UI thread once it is over.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.setVisibility(View.INVISIBLE);
                close(activity, fragment);
            }
        }, DURATION);
    }

    private static void close(Activity activity, Fragment fragment) {
        if (activity instanceof FragmentActivity
                && FragmentFactory.findFragment((FragmentActivity) activity, fragment.getClass()) == fragment) {
            FragmentFactory.removeFragment((FragmentActivity) activity, fragment.getClass());
        } else {
            FragmentManager manager = fragment.getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
