package com.jalralin.collagemaker.activity.fragment.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Tells whether a fragment of a given class is shown on a screen.
 */
public final class FragmentChecker {

    private FragmentChecker() {
    }

    /**
     * True when a fragment of the class, tagged with its name, is added to the activity. Then
     * FragmentFactory.findFragment returns it.
     */
    public static boolean isShowing(Activity activity, Class cls) {
        if (!(activity instanceof FragmentActivity) || cls == null) {
            return false;
        }
        Fragment fragment = FragmentFactory.findFragment((FragmentActivity) activity, cls);
        return fragment != null && fragment.isAdded();
    }
}
