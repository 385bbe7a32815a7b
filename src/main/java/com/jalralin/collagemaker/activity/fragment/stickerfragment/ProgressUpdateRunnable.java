/*
 * Updates the grid cell of a running sticker download with a determinate percentage, switching the
 * progress view from spinning to a grey arc on the first update.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Color;

import com.jalralin.collagemaker.activity.adapter.StickerViewHolder;
import com.jalralin.collagemaker.utils.ViewUtils;

final class ProgressUpdateRunnable implements Runnable {
    final BaseStickerFragment.StickerLoadListener listener;
    final long progress;
    final long total;

    ProgressUpdateRunnable(BaseStickerFragment.StickerLoadListener listener, long progress, long total) {
        this.listener = listener;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        // The holder is looked up at run time, so a cell scrolled off screen since the callback is
        // skipped.
        StickerViewHolder holder = this.listener.fragment.getStickerViewHolder(this.listener.mPosition);
        if (holder != null && holder.progressView != null) {
            ViewUtils.setVisible(holder.imageView, false);
            ViewUtils.setVisible(holder.progressView, true);
            if (holder.progressView.isSpinning()) {
                holder.progressView.setSpinning(false);
                holder.progressView.setColor(Color.rgb(152, 152, 152));
            }
            // Converts the progress to a whole percentage. For example, 512 of 2048 gives 25.0.
            // With a total of 0, float division gives NaN or infinity, which the int cast turns
            // into 0 or Integer.MAX_VALUE.
            holder.progressView.setProgress((float) ((int) (progress * 100.0F / total)));
        }
    }
}
