package com.jalralin.collagemaker.presenter.base;

import com.jalralin.collagemaker.mvp.view.MvpView;

/**
 * Presenter for panels that need only the shared image-editing behaviour.
 */
public class MvpPresenter<V extends MvpView> extends BaseImagePresenter<V> {

    @Override
    public String getPresenterName() {
        return "MvpPresenter";
    }
}
