package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a horizontal list: a gap before every item and after the last. A colour palette
 * keeps the gaps only at the two ends of the list, so its swatches form one bar.
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean edgesOnly;

    public HorizontalSpaceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * Keeps the gaps at the ends of the list only.
     */
    public void enableEdgeSpacing() {
        edgesOnly = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = !edgesOnly || position == 0 ? space : 0;
        outRect.right = position == count - 1 ? space : 0;
    }
}
