/*
 * Shows the back-to-top button only while the store list is scrolled past its first row. After
 * each scroll it reads the first visible position from the fragment's LinearLayoutManager and
 * toggles the view.
 */
package com.jalralin.collagemaker.store;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.collagemaker.utils.ViewUtils;

final class ToTopScrollListener extends RecyclerView.OnScrollListener {
    final BaseStoreFragment owner;
    final View toTopView;

    ToTopScrollListener(BaseStoreFragment fragment, View toTopView) {
        this.owner = fragment;
        this.toTopView = toTopView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int position = ((LinearLayoutManager) owner.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Position 0 hides the button; any later first row, or -1, is compared against 0 the same
        // way.
        ViewUtils.setVisible(this.toTopView, position > 0);
    }
}
