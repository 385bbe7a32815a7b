package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.utils.ViewUtils;

final class HidePreviewProgressRunnable implements Runnable {
    final FreeResultActivity activity;

    HidePreviewProgressRunnable(FreeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Hidden as GONE, so the progress bar takes no layout space.
        ViewUtils.setVisibility(activity.mPreViewProgressbar, View.GONE);
    }
}
