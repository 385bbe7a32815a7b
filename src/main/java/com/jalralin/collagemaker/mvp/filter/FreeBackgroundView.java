package com.jalralin.collagemaker.mvp.filter;

import com.jalralin.collagemaker.mvp.view.FragmentView;
import com.jalralin.collagemaker.presenter.base.BasePresenter;

/**
 * View of the background panels of the free-layout screen.
 */
public interface FreeBackgroundView<P extends BasePresenter> extends FragmentView<P> {
}
