package com.jalralin.collagemaker.mvp.image;

import android.app.Activity;

import com.jalralin.collagemaker.presenter.base.BasePresenter;

import java.util.ArrayList;

/**
 * Presenter of the photo picker. The picked photos are prepared while a progress dialog shows;
 * when the user cancels that dialog the editor is not opened afterwards.
 */
public class ImageSelectorProgressController extends BasePresenter<Activity> {
    private volatile boolean cancelled;

    @Override
    public String getPresenterName() {
        return "ImageSelectorPresenter";
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Opens the editor of the work mode with the prepared photos, unless preparing was
     * cancelled. Returns true when the editor was opened.
     */
    public boolean openEditor(Activity activity, ArrayList<String> paths, int workMode) {
        if (cancelled) {
            cancelled = false;
            return false;
        }
        return openImageEditorList(activity, paths, workMode);
    }
}
