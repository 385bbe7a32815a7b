/*
 * Applies a new set of cell outlines to the collage grid while keeping each image's own zoom and
 * pan. adjustItemsToLayout stores the points on the container. For each image item it then resets
 * the item's state, rebuilds its viewport from its own point array and reapplies the change in
 * base scale and viewport centre. Point arrays are matched to image items by list index, so their
 * count must equal the image item count.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.content.Context;
import android.graphics.PointF;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ViewPort;

import java.util.Arrays;
import java.util.List;

public final class LayoutRatioAdjuster 
{
    private Context context;
    private ContainerItem gridContainerItem;

    public static LayoutRatioAdjuster create(Context context)
    {
        return new LayoutRatioAdjuster(context);
    }

    private LayoutRatioAdjuster(Context context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
        gridContainerItem = ItemUtils.getContainerItem();
    }

    /**
     * Each pointFs[i] holds the outline points for the i-th image item of the container. When the
     * container cannot be found, pointFs is null, or the array count differs from
     * ItemUtils.getImageItemCount(), it only logs.
     */
    public final void adjustItemsToLayout(PointF[][] pointFs)
    {
        if (gridContainerItem == null)
        {
            gridContainerItem = ItemManager.getInstance().containerItem;
        }
        if (gridContainerItem != null && pointFs != null)
        {
            int currentImageItemSize = ItemUtils.getImageItemCount();

            // 变形布局的数据顶点个数不等于图片个数
            if (pointFs.length != currentImageItemSize)
            {
                Logger.debug("ItemAdjustRatioHelper", "processItemsAdjustLayout failed: pointFs.length != currentImageItemSize");
                return;
            }

            final List<ImageItem> imageItems = gridContainerItem.getImageItems();
            float ratioWidth = ItemUtils.getRatioWidth(this.context);
            float ratioHeight = ItemUtils.getRatioHeight(this.context);

            gridContainerItem.setLayoutPoints(pointFs);
            for (ImageItem imageItem : imageItems)
            {
                ViewPort viewPort = imageItem.getViewPort();

                // The reset runs before the base scale and centre are read, so the previous values
                // captured below are those of the reset item.
                imageItem.resetState();

                int containerWidth = gridContainerItem.getContainerWidth();
                int containerHeight = gridContainerItem.getContainerHeight();
                float previousBaseScale = imageItem.getBaseScale();
                float previousCenterX = viewPort.getCenter().x;
                float previousCenterY = viewPort.getCenter().y;

                imageItem.updateLayout(Arrays.asList(pointFs[imageItems.indexOf(imageItem)]),
                        ratioWidth, ratioHeight, containerWidth, containerHeight);

                float curCenterX = viewPort.getCenter().x;
                float curCenterY = viewPort.getCenter().y;

                // 恢复缩放和平移
                imageItem.postScale(imageItem.getBaseScale() / previousBaseScale, previousCenterX, previousCenterY);
                imageItem.moveBy(curCenterX - previousCenterX, curCenterY - previousCenterY);
            }
        }
        else
        {
            Logger.debug("ItemAdjustRatioHelper", "processItemsAdjustLayout failed: mGridContainerItem == null || pointFs == null");
        }
    }
}
