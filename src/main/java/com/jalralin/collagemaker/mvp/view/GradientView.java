package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.mvp.presenter.BaseBatchPresenter;

/**
 * View of the batch gradient panel.
 */
public interface GradientView<P extends BaseBatchPresenter> extends BatchSaveView<P> {
}
