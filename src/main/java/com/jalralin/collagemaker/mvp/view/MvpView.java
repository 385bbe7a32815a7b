package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * View of a small editor panel that needs no presenter of its own.
 */
public interface MvpView<P extends BaseImagePresenter> extends ImageBaseView<P> {
}
