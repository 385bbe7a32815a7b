package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * View of the frame panel.
 */
public interface ImageFrameView<P extends BaseImagePresenter> extends ImageBaseView<P> {
}
