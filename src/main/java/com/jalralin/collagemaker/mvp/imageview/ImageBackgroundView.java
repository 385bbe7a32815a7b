package com.jalralin.collagemaker.mvp.imageview;

import android.net.Uri;

import com.jalralin.collagemaker.mvp.view.ImageBaseView;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * View of the background panels of the image editor.
 */
public interface ImageBackgroundView<P extends BaseImagePresenter> extends ImageBaseView<P> {

    /**
     * Redraws the editor preview.
     */
    void requestRender();

    /**
     * Refreshes the panel after a background of the given kind was applied (2: image or pattern).
     */
    default void updatePanel(int type) {
        requestRender();
    }

    /**
     * The custom background image changed; null when there is none.
     */
    default void onCustomBackgroundUpdated(Uri uri) {
    }

    /**
     * A picked image became the custom background.
     */
    default void onUriSelected(Uri uri) {
        onCustomBackgroundUpdated(uri);
    }

    /**
     * The fit/original button belongs to the host editor.
     */
    default void showPositionButton() {
        if (getEditScreen() instanceof EditView) {
            ((EditView) getEditScreen()).showPositionButton();
        }
    }

    default void hidePositionButton() {
        if (getEditScreen() instanceof EditView) {
            ((EditView) getEditScreen()).hidePositionButton();
        }
    }

    default void setPositionButtonEnabled(boolean enabled) {
        if (getEditScreen() instanceof EditView) {
            ((EditView) getEditScreen()).setPositionButtonEnabled(enabled);
        }
    }
}
