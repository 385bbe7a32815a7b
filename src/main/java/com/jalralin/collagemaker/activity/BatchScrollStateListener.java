package com.jalralin.collagemaker.activity;

import android.support.v7.widget.RecyclerView;

final class BatchScrollStateListener extends RecyclerView.OnScrollListener {
    final BatchEditActivity activity;

    BatchScrollStateListener(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView's idle state. While the list moves, the seek bar and background
        // list are disabled.
        activity.speedAdapter.setScrolling(newState != 0);
        activity.mSeekBar.setEnabled(newState == 0);
        activity.mBgRecyclerView.setClickable(newState == 0);
    }
}
