/*
 * Presenter for the gradient panel. applyGradientModel loads the drawable of a BgManager entry and
 * sets it, with background type 8, on all image items, then notifies the view; cancel comes from
 * the base class.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.drawable.Drawable;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.mvp.view.GradientView;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;

import java.util.List;

public final class ImageGradientPresenter extends BaseBatchPresenter<GradientView> {
    private final String tag;

    public ImageGradientPresenter() {
        tag = "ImageGradientPresenter";
    }

    @Override
    public final String getPresenterName() {
        return "ImageGradientPresenter";
    }

    @Override
    public final boolean isMultiItemEnabled() {
        return false;
    }

    public final void applyGradientModel(int position) {
        BgModel bgModel = BgManager.getModel(position);
        // Returns before saving the position when the entry is missing or its drawable cannot be
        // loaded.
        if (bgModel == null) {
            Logger.f("ImageGradientPresenter", "processSelectedDrawable failed: model == null");
            return;
        }
        Drawable drawable = DrawableLoader.loadDrawable(bgModel.getPath(), bgModel.getType());
        if (drawable == null) {
            Logger.f("ImageGradientPresenter", "processSelectedDrawable failed: drawable == null");
            return;
        }
        // The position is saved even if the item list is null, and the view is notified either
        // way; items get no refresh call here.
        AppPreferences.setGlPatternGradientPosition(context, position);
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null != imageItems) {
            for (GLImageItem imageItem : imageItems) {
                imageItem.setBackgroundType(8);
                imageItem.setBackgroundDrawable(drawable);
            }
        }
        view.onBackgroundChanged();
    }
}
