/*
 * Sizes the canvas for a collage with at most one image. adjustSingleImage reads an image position
 * mode from the preferences, narrows it to 7 or 1 and stores it. With exactly one image, it
 * computes a display rectangle inside the screen area at the chosen ratio, passing 30 dp converted
 * to pixels to getFitRect. That rectangle goes to a DisplayRectAdjuster created with the same
 * listener.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.DimenUtils;

public final class SingleImageAdjuster
{
    private DisplayRectAdjuster rectAdjuster;

    private Context context;
    private ContainerItem gridContainerItem;

    public static SingleImageAdjuster create(Context context, DisplayRectAdjuster.DisplayRectListener listener)
    {
        return new SingleImageAdjuster(context, listener);
    }

    private SingleImageAdjuster(Context context, DisplayRectAdjuster.DisplayRectListener listener)
    {
        if (context == null || listener == null)
        {
            throw new IllegalArgumentException("context or callback may not be null");
        }
        this.context = context;
        gridContainerItem = ItemUtils.getContainerItem();
        rectAdjuster = DisplayRectAdjuster.create(this.context, listener);
    }

    /**
     * Returns early when there is no container or when there is more than one image. With zero
     * images, the mode is still read and stored, but no rectangle is applied.
     */
    public final void adjustSingleImage()
    {
        if (gridContainerItem == null)
        {
            gridContainerItem = ItemManager.getInstance().containerItem;
        }
        if (gridContainerItem == null)
        {
            Logger.debug("ItemAdjustSingleImageHelper", "processItemsAdjustLayout failed: mGridContainerItem == null || pointFs == null");
            return;
        }

        final int currentImageItemSize = ItemUtils.getImageItemCount();

        // 只有一张图的时候才会调整拉伸效果
        if (currentImageItemSize > 1)
        {
            Logger.debug("ItemAdjustSingleImageHelper", "currentImageItemSize > 1: not need adjust single image");
            return;
        }

        // Always true once the early return above has been passed; it is passed as the preference
        // lookup's second argument.
        boolean ignoreMax = currentImageItemSize <= 1;
        int imageMode = AppPreferences.getImagePositionMode(context, ignoreMax);

        // modes other than 7 and 1 fall back to 1
        if (currentImageItemSize <= 1 && (imageMode != 7) && (imageMode != 1))
        {
            imageMode = 1;
        }

        ItemUtils.setImageMode(imageMode);

        // 只有一张照片
        if (currentImageItemSize == 1)
        {
            float pictureRatio;

            // mode 7 uses the picture's own ratio
            if (imageMode == 7)
            {
                pictureRatio = ItemUtils.getImageItemRatio(ItemUtils.getFirstImageItem());
            }
            else
            {
                // Any other mode, which after the narrowing above can only be 1, takes the layout
                // ratio from ItemUtils.
                pictureRatio = ItemUtils.getLayoutRatio(context, true);
            }
            Rect screenRect = ViewUtils.getDisplayArea(context, true);
            Rect displayRect = ViewUtils.getFitRect(screenRect, pictureRatio, DimenUtils.dp2px(context, 30.0f));

            Logger.debug("ItemAdjustSingleImageHelper", "删除直到一张照片且是原图模式，调整Item相应的宽高: ratio=" + pictureRatio + ", displayRect=" + displayRect);

            rectAdjuster.adjustToDisplayRect(displayRect);
        }
    }
}
