package com.jalralin.collagemaker.mvp.view;

import android.os.Bundle;

import com.jalralin.collagemaker.presenter.base.BasePresenter;

public interface BaseView<P extends BasePresenter> {

    /**
     * Opens the given activity class.
     */
    void startActivity(final Class cls);

    /**
     * Opens an activity with extras; the two flags choose fade animations when entering and
     * leaving.
     */
    void startActivityWithOptions(final Class cls, final Bundle options, boolean fadeIn, boolean fadeOut);

    void setProgressVisible(boolean visible);
}
