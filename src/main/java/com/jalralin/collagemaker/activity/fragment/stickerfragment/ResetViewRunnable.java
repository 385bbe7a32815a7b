/*
 * Shows the failed-sticker icon in a download's grid cell once a failed or empty cancelled
 * download has reset, and hides its progress view.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.ViewGroup;

import com.jalralin.collagemaker.activity.adapter.StickerViewHolder;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

final class ResetViewRunnable implements Runnable {
    final BaseStickerFragment.StickerLoadListener listener;

    ResetViewRunnable(BaseStickerFragment.StickerLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null holder, meaning the cell is no longer visible, leaves the grid untouched.
        StickerViewHolder holder = this.listener.fragment.getStickerViewHolder(this.listener.mPosition);
        if (holder != null) {
            holder.imageView.setImageResource(R.drawable.icon_sticker_failed);
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            // Wrap-content lets the failed icon show at its own size instead of the sticker cell's
            // size.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.imageView.setLayoutParams(lp);
            ViewUtils.setVisible(holder.imageView, true);
            ViewUtils.setVisible(holder.progressView, false);
        }
    }
}
