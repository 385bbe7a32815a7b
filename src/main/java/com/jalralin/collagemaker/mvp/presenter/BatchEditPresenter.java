/*
 * Presenter for the batch edit screen. It resets the background to type 2, scales the borders of
 * every item, passes save progress from GLBatchManager to the view, and reloads the items when
 * saved photos go missing. cacheBackground must run before refreshPhotos, because the reload puts
 * the cached saved fields back on the new items; without it they get 0 and null. The save
 * callbacks only log and pass text or completion to the view.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.Rect;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.mvp.iview.BatchEditView;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.photoproc.glitems.GLBatchManager;
import com.jalralin.collagemaker.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BatchEditPresenter extends BaseBatchPresenter<BatchEditView> implements GLBatchManager.OnSaveListener {

    @Override
    public final String getPresenterName() {
        return "BatchEditPresenter";
    }

    @Override
    public final boolean isMultiItemEnabled() {
        return false;
    }

    public final void applyDefaultBackground() {
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null == imageItems || imageItems.size() == 0) {
            Logger.f("BatchEditPresenter", "change background failed, items is null");
            return;
        }
        // Only the type changes; colour, mode and URIs stay, and the preference gets the same
        // value 2.
        AppPreferences.setGlBackgroundMode(context, 2);
        for (GLImageItem imageItem : imageItems) {
            imageItem.setBackgroundType(2);
            imageItem.refresh();
        }
        view.onBackgroundChanged();
    }

    public final void applyScale(float progress) {
        Rect photoRect = BlurConfig.getPhotoRect(context);
        List<GLItem> glItems = GLItemManager.getInstance().getItems();
        if (null != glItems) {
            for (GLItem glItem : glItems) {
                // The slider value is scaled by 40 to give a border width, so 0.5 gives 20; every
                // item gets the first entry of TemplateDefaults.DEFAULTS and the photo rect size.
                glItem.applyBorder(Arrays.asList(TemplateDefaults.DEFAULTS[0]), progress * 40.0f, photoRect.width(), photoRect.height());
                glItem.refresh();
            }
        }
        view.onBackgroundChanged();
    }

    @Override
    public final void onStartSaving(boolean needSaved) {
        Logger.f("BatchEditPresenter", "onStartSavedPhotos-needSaved=" + needSaved);
        // showSaveError receives the progress text, starting at "0%"; onSaveProgress later sends,
        // for example, 45 as "45%".
        view.showSaveError("0%");
    }

    @Override
    public final void onSaveError(String description) {
        // A save error is only logged; the view is not told.
        Logger.f("BatchEditPresenter", "onSavedPhotosError-description=" + description);
    }

    @Override
    public final void onSaveProgress(int currentSavedPosition, int progress) {
        Logger.f("BatchEditPresenter", "onSavedPhotosProgress-currentSavedPosition=" + currentSavedPosition + ", progress=" + progress);
        view.showSaveError(progress + "%");
    }

    @Override
    public final void onSaveFinished(int result, ArrayList<String> dstSavedPaths) {
        Logger.f("BatchEditPresenter", "onFinishSavedPhotos-result=" + result + ", dstSavedPaths=" + dstSavedPaths);
        view.onSaveFinished();
    }

    // Reloads the items when some saved paths are no longer valid and reapplies the cached background
    public final void refreshPhotos() {
        ArrayList<String> savedPaths = BlurConfig.getSavedPaths();
        // The size is read before removeInvalidPaths so the two counts can be compared afterwards.
        int size = savedPaths.size();
        UrlUtils.removeInvalidPaths(savedPaths);
        if (savedPaths.size() == 0) {
            view.onNoSavedPaths();
        } else {
            // Three saved paths with one invalid give 2 < 3 and a reload. If all stay valid
            // nothing happens, and if none remain the view gets onNoSavedPaths instead.
            if (savedPaths.size() < size) {
                // The batch is updated and the item list reset before loading, so the new items
                // come only from the remaining paths.
                GLBatchManager.getInstance().update();
                GLItemManager.getInstance().reset();
                Rect photoRect = BlurConfig.getPhotoRect(context);
                // The stored scale progress is a percentage turned into the same width as in
                // applyScale: 50 gives 50 / 100 * 40 = 20.
                float borderWidth = AppPreferences.getGlScaleProgress(context) / 100.0f * 40.0f;
                GLBatchManager.getInstance();
                GLBatchManager.loadPhotos(photoRect, savedPaths, borderWidth);
                List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
                if (null != imageItems && imageItems.size() > 0) {
                    for (GLImageItem imageItem : imageItems) {
                        // The background comes from the fields filled by cacheBackground, not from
                        // the base snapshot.
                        imageItem.setBackgroundType(savedType);
                        imageItem.setBackgroundColor(savedColor);
                        imageItem.setBackgroundMode(savedMode);
                        imageItem.setBackgroundUri(savedUri);
                        imageItem.setCustomBackgroundUri(savedPath);
                        imageItem.setBackgroundDrawable(savedDrawable);
                        imageItem.refresh();
                    }
                }
                view.onItemsRemoved();
            }
        }
    }

    /**
     * Keeps the background of item 0, which refreshPhotos puts back on the reloaded items.
     */
    public final void cacheBackground() {
        GLImageItem imageItem0 = GLItemManager.getInstance().getImageItem(0);
        if (null != imageItem0) {
            savedType = imageItem0.getBackgroundType();
            savedColor = imageItem0.getBackgroundColor();
            savedMode = imageItem0.getBackgroundMode();
            savedUri = imageItem0.getBackgroundUri();
            savedPath = imageItem0.getCustomBackgroundUri();
            savedDrawable = imageItem0.getBackgroundDrawable();
        }
    }
}
