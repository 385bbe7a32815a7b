package com.jalralin.collagemaker.mvp.core;

import com.jalralin.collagemaker.mvp.filter.FilterFragmentView;
import com.jalralin.collagemaker.presenter.base.BasePresenter;

/**
 * Presenter type of the filter view in mvp.filter.
 */
public abstract class FilterFragmentPresenter extends BasePresenter<FilterFragmentView> {
}
