package com.jalralin.collagemaker.mvp.imageview;

import com.jalralin.collagemaker.mvp.view.ImageEditView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

import java.util.ArrayList;

/**
 * View of the image editor screen. showFragment opens a panel of the given class and
 * removeFragment closes it; a null class closes the topmost panel.
 */
public interface EditView<P extends BaseImagePresenter> extends ImageEditView<P> {

    void onNoImagesLeft();

    /**
     * Some pictures were gone; the list holds the ones left.
     */
    void onImagesRemoved(ArrayList<String> remainingPaths);

    void dismissPopups();

    /**
     * Shows on the fit/original button the position mode it switches to (1 fit, 7 original).
     */
    void updatePositionButton(int mode);

    void setFitSelected(boolean selected);

    void showPositionButton();

    void hidePositionButton();

    void setPositionButtonEnabled(boolean enabled);

    void showExtraPanel();

    void showImageControls(boolean show);

    void updateSelectedItem(ImageItem item);

    /**
     * Redraws the preview.
     */
    void requestRender();

    void onPositionModeChanged(int mode);

    void hideTextControls();

    void showTextPanel(int type);

    void startTextEditing();

    void showGridControls(boolean show);

    void onTextEditCanceled();
}
