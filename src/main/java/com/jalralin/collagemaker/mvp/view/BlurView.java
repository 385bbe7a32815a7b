package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.mvp.presenter.BaseBatchPresenter;

/**
 * View of the batch background panel.
 */
public interface BlurView<P extends BaseBatchPresenter> extends BatchSaveView<P> {
}
