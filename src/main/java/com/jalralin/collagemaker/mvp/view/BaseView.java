package com.jalralin.collagemaker.mvp.view;

import android.os.Bundle;

import com.jalralin.collagemaker.presenter.base.BasePresenter;

public interface BaseView<P extends BasePresenter> {

    /**
     * Closes the panel fragment of the given class; a null class closes the topmost panel.
     */
    void removeFragment(final Class cls);

    /**
     * Opens the panel fragment of the given class with its arguments; the two flags choose fade
     * animations when entering and leaving.
     */
    void showFragment(final Class cls, final Bundle options, boolean fadeIn, boolean fadeOut);

    void setProgressVisible(boolean visible);
}
