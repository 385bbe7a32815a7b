/*
 * Applies a chosen collage layout. The index is stored on the layout item, LayoutRatioAdjuster
 * fits the items to the given point arrays, and the view refreshes panel 1.
 */
package com.jalralin.collagemaker.mvp.image;

import android.graphics.PointF;

import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.mvp.imageview.CollageView;
import com.jalralin.collagemaker.photoproc.adjust.LayoutRatioAdjuster;

public final class ImageCollagePresenter extends BaseImagePresenter<CollageView> {
    @Override
    public final boolean isFrameDisabled() {
        return super.isFrameDisabled();
    }

    @Override
    public final String getPresenterName() {
        return "ImageCollagePresenter";
    }

    /**
     * Requires layoutItem to be set, since there is no availability check; the index is stored
     * before the items are adjusted.
     */
    public final void applyCollageLayout(int layoutIndex, PointF[][] points) {
        this.layoutItem.setLayoutIndex(layoutIndex);
        LayoutRatioAdjuster.create(this.context).adjustItemsToLayout(points);
        this.view.updatePanel(1);
    }
}
