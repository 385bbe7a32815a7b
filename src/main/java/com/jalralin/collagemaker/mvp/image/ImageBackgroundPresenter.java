/*
 * Changes the layout's background (blur level, solid color, white, an image uri or a pattern
 * drawable), stores the chosen background id and related values in AppPreferences, then asks the
 * view to render or refresh its panel. startBackgroundEdit and finishBackgroundEdit bracket an
 * editing session. The start snapshots the stored id, the layout's background state and the
 * selected image item, and may force position mode 1. The finish rolls that snapshot back on
 * cancel and undoes the forced mode. The four fields carry the snapshot between the two calls.
 */
package com.jalralin.collagemaker.mvp.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.mvp.imageview.ImageBackgroundView;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

public final class ImageBackgroundPresenter extends BaseImagePresenter<ImageBackgroundView> {
    /**
     * Image item that was selected when startBackgroundEdit ran; finishBackgroundEdit re-selects
     * it on cancel.
     */
    private ImageItem targetItem;
    /**
     * Background id read from preferences at session start and written back on cancel; null until
     * startBackgroundEdit runs.
     */
    private String savedBackgroundId;
    /**
     * Tag given to startBackgroundEdit. The next setImageBackground call stores it as the
     * background id and then clears it, so later calls leave the id alone.
     */
    private String pendingTag;
    /**
     * True when the session began in single image mode with the original position mode; it tells
     * finishBackgroundEdit to re-show the position button and store mode 7.
     */
    private boolean positionModeForced;

    @Override
    public final boolean isFrameDisabled() {
        return super.isFrameDisabled();
    }

    @Override
    public final String getPresenterName() {
        return "ImageBackgroundPresenter";
    }

    /**
     * Acts only when a grid container with a blur background is tapped. The selected image's
     * custom background thumbnail, if there is one, goes to the view, and a render is requested
     * even when there is none.
     */
    public final void updateCustomBackground(GraphicItem graphicItem) {
        if (ItemUtils.isGridContainer(graphicItem)) {
            ContainerItem containerItem = (ContainerItem) graphicItem;
            if (ItemUtils.isBlurBackground(containerItem)) {
                Logger.log("TesterLog-Blur BG", "在模糊背景界面上，点击格子切换图片做自定义背景");
                ImageItem imageItem = containerItem.getSelectedImageItem();
                if (!(imageItem == null || imageItem.getCustomBackgroundThumbnail() == null)) {
                    Logger.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
                    this.view.onUriSelected(imageItem.getCustomBackgroundThumbnail());
                }
                this.view.requestRender();
            }
        }
    }

    public final void setBlurLevel(int level) {
        // Levels outside -1..4 are ignored without notice, as are calls with no layout item; for
        // example 5 changes nothing. The "Blur" id is stored before the layout is refreshed.
        if (level >= -1 && level <= 4 && isItemAvailable()) {
            AppPreferences.setBackgroundId(this.context, "Blur", ItemUtils.isSingleImageMode());
            this.layoutItem.setBlurLevel(level);
            this.layoutItem.refreshBackground();
            this.view.requestRender();
        }
    }

    public final void selectColorBackground(int color) {
        Logger.log("TesterLog-Background", "选取背景色");
        if (isItemAvailable()) {
            // Position mode 7 is first switched to 1 and reapplied to the selected image; any
            // other mode is left as it is.
            if (this.layoutItem.getPositionMode() == 7) {
                this.layoutItem.setPositionMode(1);
                this.layoutItem.getSelectedImageItem().applyPositionMode();
            }
            this.layoutItem.setChanged(true);
            this.layoutItem.setBackgroundColor(color);
            this.layoutItem.setBackgroundMode(1);
            // The color and the "Color" id are stored under the key for the current single or
            // collage mode.
            AppPreferences.setImageBgColor(this.context, color);
            AppPreferences.setBackgroundId(this.context, "Color", ItemUtils.isSingleImageMode());
            this.view.requestRender();
        }
    }

    /**
     * Mode and uri are set before refreshBackground so the refresh sees the new values; panel 2 is
     * updated in place of a render request.
     */
    public final void setImageBackground(int mode, Uri uri) {
        this.layoutItem.setBackgroundMode(mode);
        this.layoutItem.setBackgroundUri(uri);
        this.layoutItem.refreshBackground();
        this.layoutItem.setChanged(true);
        this.view.updatePanel(2);
        if (this.pendingTag != null) {
            AppPreferences.setBackgroundId(this.context, this.pendingTag, ItemUtils.isSingleImageMode());
            this.pendingTag = null;
        }
    }

    /**
     * The position indexes BgManager's models. A missing model, or a drawable that fails to load,
     * logs and returns before any preference or item changes. On success the change goes through
     * the ItemUtils static helpers, not layoutItem, with background mode 8 and id "G1".
     */
    public final void selectPatternBackground(int position) {
        BgModel model = BgManager.getModel(position);
        if (model == null) {
            Logger.log("ImageBackgroundPresenter", "processSelectedDrawable failed: model == null");
            return;
        }
        Drawable drawable = DrawableLoader.loadDrawable(model.getPath(), model.getType());
        if (drawable == null) {
            Logger.log("ImageBackgroundPresenter", "processSelectedDrawable failed: drawable == null");
            return;
        }
        AppPreferences.getPreferences(this.context).edit().putInt("PatternGradientPosition", position).apply();
        AppPreferences.setBackgroundId(this.context, "G1", ItemUtils.isSingleImageMode());
        ItemUtils.setBackgroundMode(8);
        ItemUtils.setBackgroundDrawable(drawable);
        ItemUtils.refreshBackground();
        ItemUtils.setItemChanged(true);
        this.view.updatePanel(2);
    }

    /**
     * Uses the same mode 7 to 1 switch as selectColorBackground, then color -1 (opaque white as an
     * Android ARGB int) with background mode 4.
     */
    public final void selectWhiteBackground() {
        if (this.layoutItem.getPositionMode() == 7) {
            this.layoutItem.setPositionMode(1);
            this.layoutItem.getSelectedImageItem().applyPositionMode();
        }
        this.layoutItem.setChanged(true);
        this.layoutItem.setBackgroundColor(-1);
        this.layoutItem.setBackgroundMode(4);
        AppPreferences.setImageBgColor(this.context, -1);
        AppPreferences.setBackgroundId(this.context, "White", ItemUtils.isSingleImageMode());
        this.view.requestRender();
    }

    /**
     * Returns false and records nothing when there is no layout item or view. On true, the
     * snapshot fields are set, and finishBackgroundEdit relies on them.
     */
    public final boolean startBackgroundEdit(String tag) {
        if (!isItemAvailable() || this.view == null) {
            return false;
        }
        // The id is read before anything changes, so a cancel can write it back.
        this.savedBackgroundId = AppPreferences.getBackgroundId(this.context, ItemUtils.isSingleImageMode());
        this.pendingTag = tag;
        this.layoutItem.saveBackgroundState();
        this.targetItem = this.layoutItem.getSelectedImageItem();
        // In single image mode with the original position mode, the layout is forced to position
        // mode 1 and background mode 2, and the stored mode becomes 1. The position button is
        // hidden and disabled until the session ends.
        this.positionModeForced = ItemUtils.isSingleImageMode() && ItemUtils.isOriginalPositionMode();
        if (this.positionModeForced) {
            AppPreferences.setImagePositionMode(this.context, 1);
            this.layoutItem.setPositionMode(1);
            this.layoutItem.setBackgroundMode(2);
            this.view.hidePositionButton();
            this.view.setPositionButtonEnabled(false);
        }
        return true;
    }

    /**
     * A cancel of true rolls the layout and preferences back to the snapshot; false keeps the
     * edits. Returns false and does nothing when no layout item or view exists.
     */
    public final boolean finishBackgroundEdit(boolean cancel) {
        if (!isItemAvailable() || this.view == null) {
            return false;
        }
        if (cancel) {
            this.layoutItem.restoreBackgroundState();
            ItemUtils.clearSelection();
            // When re-selecting the saved item returns false, the background is refreshed directly
            // instead.
            if (!this.layoutItem.selectImageItem(this.targetItem)) {
                this.layoutItem.refreshBackground();
            }
            // The saved id is written first, then the layout's own id with the layout's
            // single-mode flag; where both calls use the same key, the second value is the one
            // kept.
            if (this.savedBackgroundId != null) {
                AppPreferences.setBackgroundId(this.context, this.savedBackgroundId, ItemUtils.isSingleImageMode());
            }
            AppPreferences.setBackgroundId(this.context, this.layoutItem.getBackgroundId(), this.layoutItem.isSingleMode());
            // Color, pattern uri and blur level are stored again from the restored layout, so
            // preferences match it.
            AppPreferences.setImageBgColor(this.context, this.layoutItem.getBackgroundColor());
            AppPreferences.setBgPatternUri(this.context, this.layoutItem.getBackgroundUri());
            AppPreferences.setImageBgBlurLevel(this.context, this.layoutItem.getBlurLevel());
        }
        // Runs on both confirm and cancel, when startBackgroundEdit left mode 7.
        if (this.positionModeForced) {
            this.view.showPositionButton();
            this.view.setPositionButtonEnabled(true);
            AppPreferences.setImagePositionMode(this.context, 7);
        }
        return true;
    }
}
