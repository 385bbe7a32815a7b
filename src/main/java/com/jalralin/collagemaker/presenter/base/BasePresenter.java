/*
 * Base for presenters: holds context and view, restores saved state on init, and offers static
 * helpers that open the editor for one or more file paths. openImageEditor wraps a single path
 * into a list for openImageEditorList, which sets the app mode, resets gallery state, filters the
 * paths and picks the batch, free or regular edit activity from AppState before starting it and
 * finishing the caller. Photo and state hooks are empty here for subclasses to fill.
 */
package com.jalralin.collagemaker.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.gallery.data.GalleryState;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.advertisement.card.NativeAdViewManager;
import com.jalralin.collagemaker.advertisement.interstitial.AdType;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialManager;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.UrlUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;

/**
 * Holds the app context and a main-thread handler from construction. view stays null until
 * attachView, so callbacks that may run earlier check it.
 */
public abstract class BasePresenter<T> {
    public Context context;
    public T view;
    protected Handler mainHandler;

    public BasePresenter() {
        mainHandler = new Handler(Looper.getMainLooper());
        context = CollageMakerApplication.getAppContext();
    }

    /**
     * Returns true here in every case; restoreState runs only when there is saved state.
     */
    public boolean init(Intent intent, Bundle bundle, Bundle savedInstanceState) {
        Logger.log(getTag(), "savedInstanceState=" + savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        return true;
    }

    public abstract String getPresenterName();

    public String getTag() {
        // The tag used in log lines is the presenter name unless a subclass overrides this.
        return getPresenterName();
    }

    public boolean isActionEnabled() {
        return true;
    }

    public boolean isFrameDisabled() {
        // Both this and isMultiItemEnabled return isActionEnabled, so overriding that one method
        // changes all three.
        return isActionEnabled();
    }

    public boolean isMultiItemEnabled() {
        return isActionEnabled();
    }

    public void saveState(Bundle bundle) {
        Logger.log(getTag(), "onSaveInstanceState");
    }

    public void restoreState(Bundle bundle) {
        Logger.log(getTag(), "onRestoreInstanceState");
    }

    public void attachView(T view) {
        this.view = view;
    }

    /**
     * Drops the view, so callbacks that arrive after the screen is gone find it null.
     */
    public void destroy() {
        this.view = null;
    }

    public void onPhotoLoaded(String path, Rect displayBounds, float currentRatio) {
    }

    public void onPhotoRatioChanged(String path, float newRatio) {
    }

    public final void showAdsAfterSave() {
        // Shows the after-save interstitial, then preloads card ads and pauses the native ad
        // views.
        InterstitialManager.show(context, AdType.AD_TYPE_PHOTO_AFTER_SAVE);
        CardAdManager.getInstance().preload();
        NativeAdViewManager.getInstance().onPause();
    }

    public static boolean openImageEditor(Activity activity, String filePath) {
        boolean result = false;
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            ArrayList<String> filePathList = new ArrayList<>();
            filePathList.add(filePath);
            // A single file is opened with work mode 1.
            result = openImageEditorList(activity, filePathList, 1);
        } else {
            Logger.log("BasePresenter", "showImageEditActivity failed, activity == null " +
                    "|| filePath == null");
        }
        return result;
    }

    public static boolean openImageEditorList(Activity activity, ArrayList<String> filePaths,
                                              int workMode) {
        // Returns false on null input or when no path survives filtering; in the latter case a
        // toast is shown and the caller stays open.
        boolean result = true;
        if (activity == null || filePaths == null) {
            Logger.log("BasePresenter", "showImageEditActivity failed, activity == null || filePaths == null");
            result = false;
        } else {
            AppState.setMode(workMode);
            GalleryState.reset();
            // filterValidPaths may return null; both null and an empty list count as failure.
            filePaths = UrlUtils.filterValidPaths(filePaths);
            if (filePaths != null && filePaths.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
                intent.putExtra("EXTRA_KEY_FAST_COLLAGE", true);
                // Store autoshow extras are forwarded only when the caller's intent carries the
                // name; the type defaults to -1 when absent.
                if (activity.getIntent().hasExtra("STORE_AUTOSHOW_NAME")) {
                    intent.putExtra("STORE_AUTOSHOW_NAME",
                            activity.getIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
                    intent.putExtra("STORE_AUTOSHOW_TYPE",
                            activity.getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
                }

                // Batch edit is checked before free mode, so if both report true the batch screen
                // opens.
                if (AppState.isBatchEdit()) {
                    intent.setClass(activity, BatchEditActivity.class);
                } else if (AppState.isFreeMode()) {
                    intent.setClass(activity, ImageFreeActivity.class);
                } else {
                    intent.setClass(activity, ImageEditActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
            } else {
                DimenUtils.showToast(activity, activity.getString(R.string.open_image_failed_hint));
                result = false;
            }
        }
        return result;
    }

}
