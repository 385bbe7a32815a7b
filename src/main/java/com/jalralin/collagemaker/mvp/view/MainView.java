package com.jalralin.collagemaker.mvp.view;

/**
 * View of the home screen. The ready callbacks may arrive off the UI thread.
 */
public interface MainView {
    void refreshGiftVisibility();

    void onBecomeReady();

    void onBecomeNotReady();
}
