package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.presenter.base.BasePresenter;

/**
 * View of a panel on the free-layout screen.
 */
public interface FragmentView<P extends BasePresenter> extends BaseView<P> {

    /**
     * Closes the panel through its host screen.
     */
    void closeFromActivity();
}
