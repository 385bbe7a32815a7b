package com.jalralin.collagemaker.mvp.iview;

import android.os.Bundle;

import com.jalralin.collagemaker.mvp.presenter.BaseBatchPresenter;
import com.jalralin.collagemaker.mvp.view.BatchSaveView;

/**
 * View of the batch edit screen. The screen implements the methods declared here; the names the
 * presenters call are joined to them below.
 */
public interface BatchEditView<P extends BaseBatchPresenter> extends BatchSaveView<P> {

    void openFragment(Class fragment, Bundle bundle, boolean animate, boolean showCompare);

    void openFragment(Class fragment);

    void setSaveProgressVisible(boolean visible);

    /**
     * Shows the save progress text, e.g. "45%".
     */
    void showFitItem(String text);

    void resetFitLayout();

    void notifyFilterChanged();

    void showNoImagesAndExit();

    void refreshUi();

    /**
     * Every photo of the batch is gone.
     */
    default void onNoSavedPaths() {
        showNoImagesAndExit();
    }

    /**
     * Some photos were gone and the batch was reloaded without them.
     */
    default void onItemsRemoved() {
        refreshUi();
    }

    @Override
    default void showFragment(Class cls, Bundle options, boolean fadeIn, boolean fadeOut) {
        openFragment(cls, options, fadeIn, fadeOut);
    }

    @Override
    default void removeFragment(Class cls) {
        openFragment(cls);
    }

    @Override
    default void setProgressVisible(boolean visible) {
        setSaveProgressVisible(visible);
    }

    @Override
    default void onBackgroundChanged() {
        notifyFilterChanged();
    }

    @Override
    default void onSaveFinished() {
        resetFitLayout();
    }

    @Override
    default void showSaveError(String description) {
        showFitItem(description);
    }
}
