/*
 * Queries and changes the current doodle item, fetched again from ItemUtils on each call so a
 * missing item is handled per call. Two checks report whether stroke width or alpha is set, a
 * static setter turns the doodle flag on or off, and clear empties the item.
 */
package com.jalralin.collagemaker.mvp.image;

import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.mvp.imageview.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

public final class ImageDoodlePresenter extends BaseImagePresenter<DoodleView> {
    @Override
    public final boolean isFrameDisabled() {
        return super.isFrameDisabled();
    }

    @Override
    public final String getPresenterName() {
        return "ImageDoodlePresenter";
    }

    public final boolean hasDoodleWidth() {
        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        // A value of -1 means unset, so a missing item or a width of -1 gives false. A render is
        // requested in every case, so this query also redraws.
        boolean hasWidth = doodleItem != null && doodleItem.getStrokeWidth() != -1;
        this.view.requestRender();
        return hasWidth;
    }

    public final boolean hasDoodleAlpha() {
        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        boolean hasAlpha = doodleItem != null && doodleItem.getStrokeAlpha() != -1;
        this.view.requestRender();
        return hasAlpha;
    }

    /**
     * Static, so it needs no view. Returns false when there is no doodle item, and true once the
     * flag is set.
     */
    public static boolean setDoodleFlag(boolean enabled) {
        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        if (doodleItem == null) {
            return false;
        }
        doodleItem.setDoodleEnabled(enabled);
        return true;
    }

    public final void clearDoodleItem() {
        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        if (doodleItem != null) {
            doodleItem.clear();
        }
        // A render is requested even when no doodle item exists.
        this.view.requestRender();
    }
}
