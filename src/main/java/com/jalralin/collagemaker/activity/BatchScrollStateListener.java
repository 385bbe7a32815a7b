/*
 * Scroll listener for BatchEditActivity's card list. On every scroll-state change it tells the
 * speed adapter whether the list is moving, and it enables or disables input on the seek bar and
 * the background list.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.RecyclerView;

final class BatchScrollStateListener extends RecyclerView.OnScrollListener {
    final BatchEditActivity activity;

    BatchScrollStateListener(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // While the list moves, the seek bar and background list are disabled.
        activity.speedAdapter.setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
        // Only IDLE counts as still; both dragging and settling count as moving.
        activity.mSeekBar.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
        activity.mBgRecyclerView.setClickable(newState == RecyclerView.SCROLL_STATE_IDLE);
    }
}
