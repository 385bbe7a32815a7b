/*
 * Declares what an image-editing presenter may ask of its screen, on top of the panel and progress
 * control inherited from BaseView.
 */
package com.jalralin.collagemaker.mvp.view;

import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

import java.util.ArrayList;

/**
 * View for the image editor: the picture's layers and size, its strip, tools, panels and saves.
 */
public interface ImageEditView<P extends BaseImagePresenter> extends BaseView<P> {
    void refreshLayers(int flags);

    /**
     * Sizes the picture on screen.
     */
    void setPreviewSize(int width, int height);

    void setLayoutState(int state);

    void hidePanels();

    void showBackgroundButton();

    void hideBackgroundButton();

    void showEditPanel();

    /**
     * Receives the paths of the photos that were saved successfully.
     */
    void showSavedPaths(ArrayList<String> successfulSavedPaths);

    void setBottomBarVisible(boolean visible);

    void setSingleImageTools(boolean singleImage);

    void setRedoEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    void setAddEnabled(boolean enabled);

    void showSwapTip();

    void hideSwapTip();

    void onBackPressedPanel();

    void warnUnloadedPhotos();

    void closeFragment();

    void refreshMenu();

    void onPhotosChanged();

    void resetState();

    void updateView();

    void dismissProgress();
}
