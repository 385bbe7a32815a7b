package com.jalralin.collagemaker.mvp.imageview;

import com.jalralin.collagemaker.mvp.view.ImageBaseView;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * View of the doodle panel.
 */
public interface DoodleView<P extends BaseImagePresenter> extends ImageBaseView<P> {

    /**
     * Redraws the editor preview.
     */
    void requestRender();
}
