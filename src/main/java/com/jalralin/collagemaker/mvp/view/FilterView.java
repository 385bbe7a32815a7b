package com.jalralin.collagemaker.mvp.view;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.mvp.presenter.BaseBatchPresenter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.FilterInfo;

/**
 * View of the batch filter panel.
 */
public interface FilterView<P extends BaseBatchPresenter> extends BatchSaveView<P> {

    /**
     * Builds the filter list from the thumbnail cache, the cache key prefix, the current filter
     * type and property, and the thumbnail of the first image. Cache, key and thumbnail may be
     * null.
     */
    void onThumbnailsLoaded(FilterInfo recentlyUseInfo, String recentlyUseFilterName,
                            int currentIndex, FilterProperty property, Bitmap defaultThumbnail);
}
