package com.jalralin.collagemaker.mvp.imageview;

import com.jalralin.collagemaker.mvp.view.ImageBaseView;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * View of the collage layout panel.
 */
public interface CollageView<P extends BaseImagePresenter> extends ImageBaseView<P> {

    /**
     * Refreshes the panel after a change of the given kind (1: layout).
     */
    void updatePanel(int type);
}
