/*
 * Sets the layout's border width or corner radius from the border panel and keeps the other value
 * unchanged. Each value is saved to preferences only when the layout is not in single mode, and
 * the view is then asked to render.
 */
package com.jalralin.collagemaker.mvp.image;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.mvp.imageview.BorderView;

public final class ImageBorderPresenter extends BaseImagePresenter<BorderView> {
    @Override
    public final boolean isFrameDisabled() {
        // Always false, unlike the background, collage, doodle and edit presenters, which defer to
        // the base class.
        return false;
    }

    @Override
    public final String getPresenterName() {
        return "ImageBorderPresenter";
    }

    /**
     * percent is a percentage of maxWidth: 25 with maxWidth = 40 gives 10.0. Nothing happens when
     * no layout item is available.
     */
    public final void setBorderWidth(int percent, float maxWidth) {
        if (isItemAvailable()) {
            // The absolute width is what gets stored under "CollagePercentageBorder", not the
            // percent passed in.
            float borderWidth = (((float) percent) / 100.0f) * maxWidth;
            if (!this.layoutItem.isSingleMode()) {
                AppPreferences.getPreferences(CollageMakerApplication.getContext()).edit().putFloat("CollagePercentageBorder", borderWidth).apply();
            }
            this.layoutItem.setBorder(borderWidth, this.layoutItem.getCornerRadius());
            this.view.requestRender();
            Logger.log("TesterLog-Collage", "调节边框大小：" + borderWidth);
        }
    }

    public final void setBorderRadius(float radius) {
        if (isItemAvailable()) {
            if (!this.layoutItem.isSingleMode()) {
                // The radius is saved exactly as given, with no scaling.
                AppPreferences.getPreferences(CollageMakerApplication.getContext()).edit().putFloat("CollagePercentageRadius", radius).apply();
            }
            this.layoutItem.setBorder(this.layoutItem.getBorderWidth(), radius);
            this.view.requestRender();
            Logger.log("TesterLog-Collage", "调节圆角大小：" + radius);
        }
    }
}
