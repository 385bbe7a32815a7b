/*
 * Seek bar listener for ImageFrameFragment whose meaning depends on selectedFrame: above zero it
 * sets the frame size through the presenter, otherwise a fit scale. Touch start and stop only log
 * which of the two is being adjusted.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.util.Log;
import android.widget.SeekBar;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.image.ImageFramePresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

final class FrameSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImageFrameFragment fragment;

    FrameSeekBarListener(ImageFrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.fragment.selectedFrame > 0) {
            Logger.log("TesterLog-Frame", "结束调整Frame大小");
        } else {
            Logger.log("TesterLog-Frame", "结束调整InstaSize");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.fragment.selectedFrame > 0) {
            Logger.log("TesterLog-Frame", "开始调整Frame大小");
        } else {
            Logger.log("TesterLog-Frame", "开始调整InstaSize");
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Logs every change, including ones set by code; the edits below run only for user drags.
        Log.e("Progress", "Progress:" + progress);
        if (fromUser) {
            if (this.fragment.selectedFrame > 0) {
                Logger.log("TesterLog-Frame", "调整Frame大小：" + progress);
                // Maps progress linearly to strength: 0 gives 0.5, 20 gives 1.0 and 40 gives 1.5.
                // The value is kept on the fragment and sent to the presenter.
                this.fragment.frameStrength = progress / 40.0f + 0.5f;
                ((ImageFramePresenter) this.fragment.presenter).setFrameSize(this.fragment.selectedFrame, this.fragment.frameStrength);
            } else {
                float scale = ((ImageFramePresenter) this.fragment.presenter).progressToScale(progress);
                // In image mode 7 the scale is computed and logged but not applied.
                if (ItemUtils.getImageMode() != 7) {
                    ((ImageFramePresenter) this.fragment.presenter).setFitScale(scale);
                }
                Logger.log("TesterLog-Fit", "调节Fit缩放拖动条：" + scale);
            }
        }
    }
}
