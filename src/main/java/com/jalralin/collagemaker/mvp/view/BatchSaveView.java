/*
 * Callbacks the batch presenters call after a background change and during or after a save.
 */
package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.mvp.presenter.BaseBatchPresenter;

public interface BatchSaveView<P extends BaseBatchPresenter>
    extends BaseView<P> {
    void onBackgroundChanged();

    void onSaveFinished();

    void showSaveError(String description);
}
