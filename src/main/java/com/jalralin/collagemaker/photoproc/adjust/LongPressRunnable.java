/*
 * Runs when the long-press delay posted by ItemSwapHelper.onDown runs out, and starts a swap. If
 * the grid container is selected and not locked, its selected image is marked selected and
 * swapped, stored as the owner's swap source and selected globally. A translucent copy of it is
 * added to the item list. The owner's callback then receives onLongPressed, followed by
 * onSwapStarted. Any throwable is logged and reported instead of escaping from run.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.view.View;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.ga.AnalyticsReporter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

final class LongPressRunnable implements Runnable
{
    final ItemSwapHelper owner;

    LongPressRunnable(ItemSwapHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        try
        {
            // longPressed is set before the checks below, so it is true even when no swap starts,
            // and onUp then still returns true for this gesture.
            owner.longPressed = true;
            ContainerItem containerItem = owner.itemGroup.containerItem;

            if (containerItem != null 
                    && !containerItem.isLocked() 
                    && owner.itemGroup.getSelectedItem() instanceof ContainerItem)
            {
                ImageItem imageItem = containerItem.getSelectedImageItem();
                imageItem.setSelected(true);
                imageItem.setSwapped(true); // Swap
                owner.swapImageItem = imageItem;

                containerItem.setSwapping(true);

                // Select Image Item
                ItemUtils.selectItem(imageItem);

                // Translucent Item
                TranslucentImageItem translucentItem = TranslucentImageItem
                        .fromImageItem(imageItem);

                owner.itemGroup.addItem(translucentItem);

                // 出现半透明
                if (owner.callback != null)
                {
                    owner.callback.onLongPressed();
                }

                // Anim Translucent Item
                View displayView = owner.getItemView();
                // The translucent item is read back through ItemUtils rather than taken from the
                // local variable. The LongPressSwapRunnable is posted on the display view only
                // when both views and the picked image are present.
                TranslucentImageItem translucentToReturn = ItemUtils.getTranslucentItem();

                if (displayView != null 
                        && ItemUtils.isTranslucentItem(translucentToReturn)
                        && owner.itemView != null
                        && ItemUtils.isImageItem(owner.swapImageItem))
                {
                    displayView.post(new LongPressSwapRunnable(
                            displayView, owner.itemView, owner.swapImageItem, translucentToReturn));
                }

                if (owner.callback != null)
                {
                    owner.callback.onSwapStarted();
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Logger.error("ItemAdjustSwapHelper", "LongPressedRunnable occur exception", e);
            AnalyticsReporter.reportException(e);
        }
    }
}
