package com.jalralin.collagemaker.activity.fragment.panel;

import android.graphics.Rect;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBaseFragment;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.mvp.view.MvpView;

/**
 * Panel base whose display-size calculation returns null, never refreshes the ratio menu nor
 * the screen's size and bars, and reports layout id 0 unless overridden.
 */
public abstract class BaseMvpPanel<V extends MvpView, P extends MvpPresenter<V>>
        extends ImageBaseFragment<V, P> implements MvpView<P> {

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        return null;
    }

    @Override
    protected final boolean shouldRefreshRatioMenu() {
        return false;
    }

    // A panel sits inside another one, which keeps the screen's size and bars as it set them.
    @Override
    protected final boolean shouldUpdateDisplaySize() {
        return false;
    }

    @Override
    protected final boolean shouldShowTopBarOnDestroy() {
        return false;
    }

    @Override
    protected final boolean shouldShowBottomMenuOnDestroy() {
        return false;
    }

    @Override
    protected final boolean shouldShowAdOnDestroy() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected String getLogTag() {
        return "BaseMvpPanel";
    }
}
