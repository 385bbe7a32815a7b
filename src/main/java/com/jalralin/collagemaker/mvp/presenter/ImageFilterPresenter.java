package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.view.ImageFilterView;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.utils.FilterInfo;

/**
 * Presenter of the filter panel: it gives the panel the current photo's thumbnail and filter, and
 * applies the chosen filter to the photo. While the filter is hidden the photo shows unfiltered,
 * to compare.
 */
public class ImageFilterPresenter extends BaseImagePresenter<ImageFilterView> {
    private final FilterInfo thumbnailCache;
    private FilterItem hiddenFilter;
    private boolean filterHidden;

    public ImageFilterPresenter() {
        thumbnailCache = FilterInfo.getInstance(context);
    }

    @Override
    public String getPresenterName() {
        return "ImageFilterPresenter";
    }

    /**
     * Gives the panel the thumbnail of the current photo (the filter thumbnails are drawn from it
     * and cached under the photo's path) with the photo's filter and its index in the list.
     */
    public void refresh() {
        if (view == null) {
            return;
        }
        ImageItem item = ItemUtils.getCurrentItem();
        FilterItem filter = item != null ? item.getFilter() : null;
        FilterProperty property = filter != null ? filter.getProperty() : new FilterProperty(0);
        Bitmap thumbnail = item != null ? item.getThumbnail() : null;
        Uri uri = item != null ? item.getCustomBackgroundThumbnail() : null;
        if (thumbnail == null || uri == null) {
            view.onFilterSelected(null, null, property.getFilterId(), property, null);
        } else {
            view.onFilterSelected(thumbnailCache, uri.getEncodedPath() + "_", property.getFilterId(),
                    property, thumbnail);
        }
    }

    public void resume() {
        if (view != null) {
            view.updateView();
        }
    }

    /**
     * Shows the filter again if it was hidden.
     */
    public void pause() {
        setVisible(true);
    }

    public void release() {
        thumbnailCache.clear();
        Logger.log(getPresenterName(), "clearCache for filter thumbnail bitmap");
    }

    /**
     * false shows the current photo without its filter, true shows the filter again.
     */
    public void setVisible(boolean visible) {
        ImageItem item = ItemUtils.getCurrentItem();
        if (item == null || visible != filterHidden) {
            return;
        }
        if (visible) {
            item.setFilter(hiddenFilter);
            hiddenFilter = null;
        } else {
            hiddenFilter = item.getFilter();
            item.setFilter(null);
        }
        filterHidden = !visible;
        if (view != null) {
            view.updateView();
        }
    }

    /**
     * 0 picks a filter from the list, 1 adjusts the current one.
     */
    public void setEditMode(int mode) {
        Logger.log(getPresenterName(), "editMode=" + mode);
        if (view != null) {
            view.updateView();
        }
    }

    /**
     * Gives the current photo the filter at filterIndex with the property and redraws it.
     */
    public void applyFilter(int filterIndex, FilterProperty property) {
        ImageItem item = ItemUtils.getCurrentItem();
        if (item == null || property == null) {
            Logger.log(getPresenterName(), "applyFilter failed: no photo");
            return;
        }
        Logger.log(getPresenterName(), "applyFilter " + filterIndex);
        setVisible(true);
        ItemUtils.setEdited(true);
        item.setFilter(new FilterItem(property));
        if (isItemAvailable()) {
            layoutItem.setChanged(true);
        }
        if (view != null) {
            view.updateView();
            view.updateApplyButton();
        }
    }
}
