package com.jalralin.collagemaker.mvp.imageview;

import com.jalralin.collagemaker.mvp.view.ImageBaseView;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * View of the border panel.
 */
public interface BorderView<P extends BaseImagePresenter> extends ImageBaseView<P> {

    /**
     * Redraws the editor preview.
     */
    void requestRender();
}
