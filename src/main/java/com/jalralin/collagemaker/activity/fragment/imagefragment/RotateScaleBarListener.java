/*
 * Sends scale-bar progress to the fragment's presenter as a rotation. When the fragment's
 * mRotateStarted flag is false, it first calls onRotateStart before rotating.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

final class RotateScaleBarListener implements RotateScaleBar.OnScaleChangedListener {
    final ImageRotateFragment fragment;

    RotateScaleBarListener(ImageRotateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScaleChanged(float progress) {
        if (!fragment.mRotateStarted) {
            fragment.onRotateStart();
        }
        fragment.presenter.rotateTo(progress);
    }
}
