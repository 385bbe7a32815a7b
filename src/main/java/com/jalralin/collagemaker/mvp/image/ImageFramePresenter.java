package com.jalralin.collagemaker.mvp.image;

import android.graphics.Rect;
import android.graphics.RectF;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.view.ImageFrameView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;

/**
 * Presenter of the frame panel. Frames 1 to 14 put the picture in a square frame whose size is
 * the strength (0.5 to 1.0 of the canvas); frame 0 takes the frame off. The state found at the
 * first change is kept, so cancelFrame can put it back.
 */
public final class ImageFramePresenter extends BaseImagePresenter<ImageFrameView> {
    private boolean entrySaved;
    private int entryFrame;
    private float entryScale;
    private int entryLayoutMode;
    private int entryPositionMode;
    private float entryRatio;
    private Rect displayRect;
    private float fitScale = 1.0F;

    @Override
    public String getPresenterName() {
        return "ImageFramePresenter";
    }

    private void saveEntryState(Rect maxDisplay) {
        if (maxDisplay != null) {
            displayRect = maxDisplay;
        }
        if (!entrySaved && isItemAvailable()) {
            entrySaved = true;
            entryFrame = layoutItem.getFrameIndex();
            entryScale = layoutItem.getFrameScale();
            entryLayoutMode = layoutItem.getLayoutMode();
            entryPositionMode = AppPreferences.getImagePositionMode(context, ItemUtils.isSingleImage());
            entryRatio = ItemUtils.getLayoutRatio(context, ItemUtils.isSingleImage());
        }
    }

    public void setFrame(Rect maxDisplay, int frame, float strength) {
        saveEntryState(maxDisplay);
        applyFrameWithRatio(maxDisplay, frame, strength);
    }

    /**
     * Takes the frame off: the layout mode, ratio and borders from before the frame come back.
     */
    public void resetFrame(Rect maxDisplay) {
        saveEntryState(maxDisplay);
        if (!isItemAvailable() || maxDisplay == null) {
            return;
        }
        boolean framedAtEntry = entryFrame > 0;
        int layoutMode = framedAtEntry ? 1 : entryLayoutMode;
        int positionMode = framedAtEntry ? 1 : entryPositionMode;
        if (!framedAtEntry) {
            ItemUtils.setLayoutRatio(context, entryRatio, ItemUtils.isSingleImage());
        }
        layoutItem.setLayoutMode(layoutMode);
        loadPhotoGrid(maxDisplay, positionMode);
        view.updateView();
    }

    public void setFrameSize(int frame, float strength) {
        saveEntryState(null);
        changeImageFrameStatus(frame, strength);
    }

    /**
     * The seek bar's 0..20 as a scale of 0.5..1.0.
     */
    public float progressToScale(int progress) {
        return progress / 40.0F + 0.5F;
    }

    /**
     * Shows the selected picture at that scale of its fitted size.
     */
    public void setFitScale(float scale) {
        if (!isItemAvailable() || scale <= 0.0F) {
            return;
        }
        ImageItem item = layoutItem.getImageItem();
        if (item == null) {
            return;
        }
        RectF bounds = item.getBoundsRect();
        item.postScale(scale / fitScale, bounds.centerX(), bounds.centerY());
        fitScale = scale;
        layoutItem.setChanged(true);
        view.updateView();
    }

    /**
     * Keeps the frame and closes the panel.
     */
    public void applyFrame() {
        view.removeFragment(ImageFrameFragment.class);
    }

    /**
     * Puts back the frame found when the panel was first used, then closes the panel.
     */
    public void cancelFrame() {
        if (fitScale != 1.0F) {
            setFitScale(1.0F);
        }
        if (entrySaved && displayRect != null && isItemAvailable()) {
            if (entryFrame > 0) {
                applyFrameWithRatio(displayRect, entryFrame, entryScale);
            } else if (layoutItem.isFrameMode() || layoutItem.getLayoutMode() != entryLayoutMode) {
                resetFrame(displayRect);
            }
        }
        view.removeFragment(ImageFrameFragment.class);
    }
}
