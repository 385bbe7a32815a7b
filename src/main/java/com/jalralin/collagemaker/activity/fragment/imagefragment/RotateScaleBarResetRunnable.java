/*
 * Runnable that resets the fragment's rotate scale bar when it runs, so the reset can be posted
 * instead of done inline.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

final class RotateScaleBarResetRunnable implements Runnable {
    final ImageRotateFragment fragment;

    RotateScaleBarResetRunnable(ImageRotateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mRotateScaleBar.reset();
    }
}
