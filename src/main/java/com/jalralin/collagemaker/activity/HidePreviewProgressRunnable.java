package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.utils.ViewUtils;

final class HidePreviewProgressRunnable implements Runnable {
    final FreeResultActivity activity;

    HidePreviewProgressRunnable(FreeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 8 equals View.GONE, so the progress bar is hidden and takes no layout space.
        ViewUtils.setVisibility(activity.mPreViewProgressbar, 8);
    }
}
