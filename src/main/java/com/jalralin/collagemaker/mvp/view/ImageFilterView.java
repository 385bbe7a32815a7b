package com.jalralin.collagemaker.mvp.view;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.utils.FilterInfo;

/**
 * View of the filter panel in the image editor.
 */
public interface ImageFilterView<P extends BaseImagePresenter> extends ImageBaseView<P> {

    /**
     * Shows the apply button when the selected image can take a filter.
     */
    void updateApplyButton();

    /**
     * Receives the thumbnail cache, its key prefix, the selected filter index, its property and
     * the thumbnail of the current image.
     */
    void onFilterSelected(FilterInfo filterInfo, String tagName, int filterIndex,
                          FilterProperty filterProperty, Bitmap bitmap);

    void showProgress();
}
