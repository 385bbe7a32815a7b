/*
 * Presenter for the batch background panel. Each public method changes one part of the background
 * on all image items and in the preferences, then calls onBackgroundChanged on the view. The
 * constructor runs after the base snapshot and swaps in a new background id, keeping the old one
 * for cancel. setBlurLevel changes the mode and applyBackgroundPhoto the type and pattern URI.
 * applyBackgroundUri sets the custom URI with type 2, and applyBackgroundModel sets a BgManager
 * drawable with type 8.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.mvp.view.BlurView;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;

import java.util.List;

public final class BatchBackgroundPresenter extends BaseBatchPresenter<BlurView> {
    /**
     * A non-null tag replaces the stored background id, and the old id is kept in savedTag for
     * cancel. A null tag leaves both untouched.
     */
    public BatchBackgroundPresenter(String tag) {
        // Keep the previous background id so it can be restored later
        if (tag != null) {
            // super() has already run, so the base snapshot is taken before the id changes;
            // savedTag gets the id as it stood before this call.
            savedTag = AppPreferences.getGlBackgroundId(context);
            AppPreferences.setGlBackgroundId(context, tag);
        }
    }

    @Override
    public final String getPresenterName() {
        return "BatchBackgroundPresenter";
    }

    @Override
    public final boolean isMultiItemEnabled() {
        return false;
    }

    public final void setBlurLevel(int index) {
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null == imageItems || imageItems.size() == 0) {
            Logger.f("BatchBackgroundPresenter", "change background failed, items is null");
            return;
        }
        AppPreferences.setGlImageBgBlurLevel(context, index);
        // Only item 0 decides whether blur is applied to a custom background, and that blur is
        // applied once rather than per item.
        if (GLItemManager.getInstance().getImageItem(0).isCustomBackground()) {
            BlurConfig.applyBlur(GLItemManager.getInstance().getImageItem(0).getCustomBackgroundUri(), index);
        }
        for (GLImageItem imageItem : imageItems) {
            // The index becomes each item's background mode; cancel later restores the snapshot
            // mode through the same setter.
            imageItem.setBackgroundMode(index);
            imageItem.updateBackground();
            imageItem.refresh();
        }
        view.onBackgroundChanged();
    }

    public final void applyBackgroundModel(int position) {
        BgModel bgModel = BgManager.getModel(position);
        // An unknown position, or a drawable that fails to load, returns before any preference or
        // item changes.
        if (bgModel == null) {
            Logger.f("BatchBackgroundPresenter", "processSelectedDrawable failed: model == null");
            return;
        }
        Drawable drawable = DrawableLoader.loadDrawable(bgModel.getPath(), bgModel.getType());
        if (drawable == null) {
            Logger.f("BatchBackgroundPresenter", "processSelectedDrawable failed: drawable == null");
            return;
        }
        // Unlike the other methods, a null item list does not stop this call: the position is
        // still saved and the view is still notified.
        AppPreferences.setGlPatternGradientPosition(context, position);
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null != imageItems) {
            for (GLImageItem imageItem : imageItems) {
                // Items get type 8 and the drawable, with no updateBackground or refresh call
                // here.
                imageItem.setBackgroundType(8);
                imageItem.setBackgroundDrawable(drawable);
            }
        }
        view.onBackgroundChanged();
    }

    public final void applyBackgroundPhoto(int type, Uri uri) {
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null == imageItems || imageItems.size() == 0) {
            Logger.f("BatchBackgroundPresenter", "change background failed, items is null");
            return;
        }
        // Both the type and the pattern URI are taken as given, so the caller chooses the type
        // that goes with the URI.
        AppPreferences.setGlBackgroundMode(context, type);
        AppPreferences.setGlBgPatternUri(context, uri);
        for (GLImageItem imageItem : imageItems) {
            imageItem.setBackgroundType(type);
            imageItem.setBackgroundUri(uri);
            imageItem.updateBackground();
            imageItem.refresh();
        }
        view.onBackgroundChanged();
    }

    public final void applyBackgroundUri(Uri uri) {
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null == imageItems || imageItems.size() == 0) {
            Logger.f("BatchBackgroundPresenter", "change background failed, items is null");
            return;
        }
        AppPreferences.setGlBackgroundMode(context, 2);
        AppPreferences.setGlBgCustomUri(context, uri);
        // The custom image is blurred with the current blur level before the items switch to it.
        BlurConfig.applyBlur(uri, BlurConfig.getBlurLevel());
        for (GLImageItem imageItem : imageItems) {
            imageItem.setBackgroundType(2);
            imageItem.setCustomBackgroundUri(uri);
            imageItem.updateBackground();
            imageItem.refresh();
        }
        view.onBackgroundChanged();
    }
}
