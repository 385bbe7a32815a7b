package com.jalralin.collagemaker.mvp.view;

import android.support.v4.app.FragmentActivity;

import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

import java.util.ArrayList;

/**
 * View of a panel of the image editor. The panels implement the methods declared here; the
 * presenters call the ImageEditView names, which are joined to them below. What belongs to the
 * editor screen itself (its tools menu, add and save state, the strip under the picture, its
 * hints and panels) goes on to the host activity when that is an ImageEditView.
 */
public interface ImageBaseView<P extends BaseImagePresenter> extends ImageEditView<P> {

    FragmentActivity getActivity();

    void hideSwapToast();

    void setEditLayoutProgress(int progress);

    void showItemView();

    void setItemViewSelected(boolean selected);

    void hideItemView();

    void showDoodleView();

    void hideDoodleView();

    void hideBackgroundView();

    void showBackgroundView();

    void setEditToolsEnabled(boolean enabled);

    void setActivityPreviewMode(boolean previewMode);

    void setActivityBottomVisible(boolean visible);

    void openImageEditMenu();

    void updateEditLayoutView();

    /**
     * May be called from any thread.
     */
    void postEditLayoutProgress(int progress);

    void applyImageList(ArrayList<String> pathList);

    void onPreviewReset();

    void setEditToolsMenuVisible(boolean visible);

    void refreshRotateMenu();

    void changeDisplaySize(int displayWidth, int displayHeight);

    void disableItemViewMode();

    void hideEditLayout();

    void refreshEditLayout();

    /**
     * The host editor screen, or null when the panel is not attached to one.
     */
    default ImageEditView getEditScreen() {
        FragmentActivity activity = getActivity();
        return activity instanceof ImageEditView ? (ImageEditView) activity : null;
    }

    /**
     * Receives the fitted display width and height.
     */
    @Override
    default void setPreviewSize(int width, int height) {
        changeDisplaySize(width, height);
    }

    @Override
    default void showSavedPaths(ArrayList<String> paths) {
        applyImageList(paths);
    }

    @Override
    default void refreshLayers(int flags) {
        setEditLayoutProgress(flags);
    }

    /**
     * Called from the photo loader, which may run off the UI thread.
     */
    @Override
    default void setLayoutState(int state) {
        postEditLayoutProgress(state);
    }

    /**
     * The screen's strip under the picture, not the panel's own bottom layout.
     */
    @Override
    default void setBottomBarVisible(boolean visible) {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.setBottomBarVisible(visible);
        }
    }

    /**
     * The strip's background button; the screen keeps drawing the background, as the saved
     * picture does.
     */
    @Override
    default void showBackgroundButton() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.showBackgroundButton();
        }
    }

    @Override
    default void hideBackgroundButton() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.hideBackgroundButton();
        }
    }

    @Override
    default void showEditPanel() {
        openImageEditMenu();
    }

    @Override
    default void refreshMenu() {
        refreshRotateMenu();
    }

    @Override
    default void resetState() {
        onPreviewReset();
    }

    @Override
    default void updateView() {
        refreshEditLayout();
    }

    /**
     * Ends the loading state that setLayoutState showed.
     */
    @Override
    default void dismissProgress() {
        hideEditLayout();
    }

    /**
     * Called when the set of pictures in the layout changed.
     */
    @Override
    default void onPhotosChanged() {
        updateEditLayoutView();
    }

    @Override
    default void hidePanels() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.hidePanels();
        }
    }

    @Override
    default void setSingleImageTools(boolean singleImage) {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.setSingleImageTools(singleImage);
        }
    }

    @Override
    default void setRedoEnabled(boolean enabled) {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.setRedoEnabled(enabled);
        }
    }

    @Override
    default void setSaveEnabled(boolean enabled) {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.setSaveEnabled(enabled);
        }
    }

    @Override
    default void setAddEnabled(boolean enabled) {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.setAddEnabled(enabled);
        }
    }

    @Override
    default void showSwapTip() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.showSwapTip();
        }
    }

    @Override
    default void hideSwapTip() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.hideSwapTip();
        }
    }

    @Override
    default void onBackPressedPanel() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.onBackPressedPanel();
        }
    }

    @Override
    default void warnUnloadedPhotos() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.warnUnloadedPhotos();
        }
    }

    @Override
    default void closeFragment() {
        ImageEditView screen = getEditScreen();
        if (screen != null) {
            screen.closeFragment();
        }
    }
}
