package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.view.FragmentView;
import com.jalralin.collagemaker.presenter.base.BasePresenter;

/**
 * Base of the presenters of the free-layout panels.
 */
public abstract class FragmentPresenter<V extends FragmentView> extends BasePresenter<V> {
}
