/*
 * Rescales every item on the collage canvas when the display rectangle changes size.
 * adjustToDisplayRect finds the grid container, taking it from ItemManager if it was missing at
 * construction, and refreshes the ratio values. It then notifies the listener, records the new
 * size in ItemConfig and the drag helper, and runs the image, text, sticker and doodle passes in
 * that order. Each pass reads an item's old layout size or bounds before overwriting them with the
 * new display size. It uses the difference to move and scale the item so its place and size stay
 * proportional. The combined pass results feed ItemUtils.setItemChanged.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ViewPort;

import java.util.List;

public final class DisplayRectAdjuster 
{
    /**
     * Told the new width and height before any item is touched; when it is null the notification
     * is skipped.
     */
    private DisplayRectListener listener;

    private Context context;
    /**
     * Resolved in the constructor and again in adjustToDisplayRect while still null; only the
     * image pass needs it, since the text, sticker and doodle passes are static and never read it.
     */
    private ContainerItem gridContainerItem;
    /**
     * Ratio values from ItemUtils for this context, refreshed on every adjustToDisplayRect call
     * and passed to each image item's updateLayout.
     */
    private float ratioWidth;
    private float ratioHeight;

    public static DisplayRectAdjuster create(Context context, DisplayRectListener listener)
    {
        return new DisplayRectAdjuster(context, listener);
    }

    private DisplayRectAdjuster(Context context, DisplayRectListener listener)
    {
        if (context == null && listener == null)
        {
            throw new IllegalArgumentException("context or callback may not be null");
        }
        this.context = context;
        this.listener = listener;
        gridContainerItem = ItemUtils.getContainerItem();

        // 容器Item的显示区域在Item坐标系中的宽高比
        ratioWidth = ItemUtils.getRatioWidth(this.context);
        ratioHeight = ItemUtils.getRatioHeight(this.context);
    }    

    /**
     * Rescales every item type to the given rectangle. When the container is still unresolved or
     * displayRect is null, it only logs. ItemConfig and the drag helper receive the new size
     * before any item pass runs.
     */
    public final void adjustToDisplayRect(Rect displayRect)
    {
        if (gridContainerItem == null)
        {
            gridContainerItem = ItemManager.getInstance().containerItem;
        }
        if (gridContainerItem != null && displayRect != null)
        {
            ratioWidth = ItemUtils.getRatioWidth(this.context);
            ratioHeight = ItemUtils.getRatioHeight(this.context);

            Logger.debug("ItemAdjustRatioHelper", "displayRect=" + displayRect);

            if (listener != null)
            {
                listener.onSizeChanged(displayRect.width(), displayRect.height());
            }
            // 设置Item坐标系的大小为显示区域的大小
            ItemConfig.setSize(displayRect.width(), displayRect.height());

            AdjustDragHelper.getInstance(context).setRegionSize(displayRect);

            // All four passes run one after another before their results are combined, so a pass
            // that returns false does not stop the others; the || below only joins booleans
            // already computed.
            boolean imageItemsResult = adjustImageItems(displayRect.width(), displayRect.height());
            boolean translateAndScaleTextResult = adjustTextItems(displayRect.width(), displayRect.height());
            boolean translateAndScaleStickerResult = adjustStickerItems(displayRect.width(), displayRect.height());
            boolean translateAndScaleDoodleResult = adjustDoodleItem(displayRect.width(), displayRect.height());

            boolean isOperation = imageItemsResult 
                                    || translateAndScaleTextResult 
                                    || translateAndScaleStickerResult 
                                    || translateAndScaleDoodleResult;

            // The items are marked changed when at least one pass found something to adjust, and
            // unchanged otherwise.
            ItemUtils.setItemChanged(isOperation);

            Logger.debug("ItemAdjustRatioHelper", "processResult=" + imageItemsResult);
        }
        else
        {
            Logger.debug("ItemAdjustRatioHelper", "mGridContainerItem == null || displayRect == null");
        }        
    }

    /**
     * Rebuilds each image item's viewport for the new container size, then carries over the user's
     * own zoom and pan. The container is resized and its layout refreshed before the loop, so
     * updateLayout works against the new layout. Returns false when there is no container or no
     * image item.
     */
    private boolean adjustImageItems(int displayWidth, int displayHeight)
    {
        if (gridContainerItem == null)
        {
            Logger.debug("ItemAdjustRatioHelper", "translateAndScaleImageItems failed: mGridContainerItem == null");
            return false;
        }

        List<ImageItem> imageItems = ItemUtils.getImageItems();

        if (imageItems == null || imageItems.size() <= 0)
        {
            Logger.debug("ItemAdjustRatioHelper", "translateAndScaleImageItems failed: imageItems == null || imageItems.size() <= 0");            
            return false;
        }

        // 锁定容器大小
        gridContainerItem.setContainerWidth(displayWidth);
        gridContainerItem.setContainerHeight(displayHeight);

        // 锁定item坐标系
        gridContainerItem.setLayoutWidth(displayWidth);
        gridContainerItem.setLayoutHeight(displayHeight);

        gridContainerItem.refreshLayout();

        for (ImageItem currentItem : imageItems)
        {
            ViewPort viewPort = currentItem.getViewPort();

            // Snapshot taken before setViewWidth and updateLayout, so the viewport before and
            // after can be compared.
            RectF previousDisplayRect = viewPort.getBounds();
            float previousBaseScale = currentItem.getBaseScale();
            float previousCenterX = viewPort.getCenter().x;
            float previousCenterY = viewPort.getCenter().y;

            // 设置Item坐标系的真实大小
            currentItem.setViewWidth(displayWidth);
            currentItem.setViewHeight(displayHeight);

            // 锁定容器大小
            currentItem.updateLayout(viewPort.getPointsCopy(), ratioWidth, ratioHeight, displayWidth, displayHeight);

            RectF currentDisplayRect = viewPort.getBounds();
            float currentCenterX = viewPort.getCenter().x;
            float currentCenterY = viewPort.getCenter().y;
            float currentBaseScale = currentItem.getBaseScale();

            Logger.debug("ItemAdjustRatioHelper", "scaleXY=" + currentItem.computeScale(previousDisplayRect, currentDisplayRect) + "baseScale=" + (currentBaseScale / previousBaseScale));            

            // The item is scaled by the change in base scale around its old viewport centre, then
            // moved by the shift of that centre. Example: a base scale going from 0.5 to 0.75
            // gives a factor of 1.5, and a centre moving from (100, 200) to (150, 300) gives a
            // move of (50, 100).
            currentItem.postScale(currentBaseScale / previousBaseScale, previousCenterX, previousCenterY);
            currentItem.moveBy(currentCenterX - previousCenterX, currentCenterY - previousCenterY);
        }

        return true;
    }

    /**
     * Maps each text item from its old layout size to the display size. Its centre is moved
     * proportionally on each axis, then the item is scaled uniformly by the ratio of the shorter
     * sides. Every entry of the list is cast to TextItem. Returns false when the list is null or
     * empty.
     */
    private static boolean adjustTextItems(int displayWidth, int displayHeight)
    {
        List<GraphicItem> textItems = ItemUtils.getTextItems();

        if (textItems == null || textItems.size() <= 0)
        {
            Logger.debug("ItemAdjustRatioHelper", "translateAndScaleTextItems failed: textItems.size() <= 0");
            return false;
        }

        for (GraphicItem graphicItem : textItems)
        {
            TextItem textItem = (TextItem)graphicItem;

            RectF previousDisplayRect = textItem.getTextRect();

            // Read before setLayoutWidth and setLayoutHeight overwrite them, because the old size
            // is what every factor below is measured against.
            float previousWidth = textItem.getLayoutWidth();
            float previousHeight = textItem.getLayoutHeight();

            float previousCenterX = previousDisplayRect.centerX();
            float previousCenterY = previousDisplayRect.centerY();

            // Example: an old layout of 1000 x 800 and a new one of 500 x 600 give min 500 / min
            // 800 = 0.625. The divisor is a float, so the division is not truncated to an integer.
            float baseScale = Math.min(displayWidth, displayHeight) / Math.min(previousWidth, previousHeight);

            // 设置Item坐标系的真实大小
            textItem.setLayoutWidth(displayWidth);
            textItem.setLayoutHeight(displayHeight);

            Logger.debug("ItemAdjustRatioHelper", "previousDisplayRect=" + previousDisplayRect);                

            float scaleX = displayWidth / previousWidth;
            float scaleY = displayHeight / previousHeight;

            // Moving by centre * (scale - 1) puts the centre at centre * scale. Example: a centre
            // x of 400 with the width going from 1000 to 500 gives scaleX 0.5 and an offset of
            // -200, so the centre ends at 200.
            float offsetX = previousCenterX * (scaleX - 1);
            float offsetY = previousCenterY * (scaleY - 1);

            textItem.moveBy(offsetX, offsetY);

            // Read after moveBy, so the scale below pivots on the already moved centre and leaves
            // that centre where it is.
            RectF currentDisplayRect = textItem.getTextRect();

            float curCenterX = currentDisplayRect.centerX();
            float curCenterY = currentDisplayRect.centerY();
            // 恢复缩放和平移
            textItem.postScale(baseScale, curCenterX, curCenterY);                

            // Any layout correction the text item reports it needs runs after both the move and
            // the scale.
            if (textItem.needsLayoutCorrection())
            {
                textItem.correctLayout();
            }
        }
        return true;
    }

    /**
     * Applies the same proportional move and uniform scale as the text pass to each sticker's
     * rectangle. Every entry is cast to StickerItem. Returns false when the list is null or empty.
     */
    private static boolean adjustStickerItems(int displayWidth, int displayHeight)
    {
        List<GraphicItem> stickerItems = ItemUtils.getStickerItems();

        // 恢复所有缩放和平移
        if (stickerItems == null || stickerItems.size() <= 0)
        {
            Logger.debug("ItemAdjustRatioHelper", "translateAndScaleStickerItems failed: stickerItems.size() <= 0");
            return false;
        }

        for (GraphicItem graphicItem : stickerItems)
        {
            StickerItem stickerItem = (StickerItem)graphicItem;

            RectF previousRect = stickerItem.getStickerRect();

            float previousWidth = stickerItem.getLayoutWidth();
            float previousHeight = stickerItem.getLayoutHeight();

            float previousCenterX = previousRect.centerX();
            float previousCenterY = previousRect.centerY();

            float baseScale = Math.min(displayWidth, displayHeight) / Math.min(previousWidth, previousHeight);

            // 设置Item坐标系的真实大小
            stickerItem.setLayoutWidth(displayWidth);
            stickerItem.setLayoutHeight(displayHeight);

            float scaleX = displayWidth / previousWidth;
            float scaleY = displayHeight / previousHeight;

            float offsetX = previousCenterX * (scaleX - 1);
            float offsetY = previousCenterY * (scaleY - 1);

            stickerItem.moveBy(offsetX, offsetY);

            RectF curRect = stickerItem.getStickerRect();

            float curCenterX = curRect.centerX();
            float curCenterY = curRect.centerY();
            // 恢复缩放和平移
            stickerItem.postScale(baseScale, curCenterX, curCenterY);                
        }
        return true;
    }

    /**
     * Applies the same proportional move and uniform scale to the single doodle item, using its
     * draw rectangle. The offsets and base scale are all computed from the old layout size before
     * it is replaced. Returns false when ItemUtils does not recognise the item as a doodle item.
     */
    private static boolean adjustDoodleItem(int displayWidth, int displayHeight)
    {
        DoodleItem doodleItem = ItemUtils.getDoodleItem();

        if (!ItemUtils.isDoodleItem(doodleItem))
        {
            Logger.debug("ItemAdjustRatioHelper", "translateAndScaleDoodleItem failed: DoodleItem == null");
            return false;
        }

        RectF previousRect = doodleItem.getDrawRect();

        float previousWidth = doodleItem.getLayoutWidth();
        float previousHeight = doodleItem.getLayoutHeight();

        float previousCenterX = previousRect.centerX();
        float previousCenterY = previousRect.centerY();

        float scaleX = displayWidth / previousWidth;
        float scaleY = displayHeight / previousHeight;

        float offsetX = previousCenterX * (scaleX - 1);
        float offsetY = previousCenterY * (scaleY - 1);
        float baseScale = Math.min(displayWidth, displayHeight) / Math.min(previousWidth, previousHeight);

        Logger.debug("ItemAdjustRatioHelper", "translateAndScaleDoodleItem offsetX = " + offsetX
            + ",offsetY = " + offsetY + ",scale = " + baseScale);   

        // 设置Item坐标系的真实大小
        doodleItem.setLayoutWidth(displayWidth);
        doodleItem.setLayoutHeight(displayHeight);

        // 恢复平移
        doodleItem.moveBy(offsetX, offsetY);

        RectF curRect = doodleItem.getDrawRect();

        float curCenterX = curRect.centerX();
        float curCenterY = curRect.centerY();
        // 恢复缩放和平移
        doodleItem.postTransform(0, 0, baseScale, baseScale, curCenterX, curCenterY);

        return true;
    }

    /**
     * Callback that receives the new display width and height before the items are adjusted.
     */
    public interface DisplayRectListener
    {
        public void onSizeChanged(int w, int h);
    }
}
