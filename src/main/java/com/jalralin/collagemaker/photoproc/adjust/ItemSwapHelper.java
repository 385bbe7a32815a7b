/*
 * Lets the user drag one image cell of the collage onto another to swap them. onDown schedules
 * LongPressRunnable on the item view after the system long-press timeout. That runnable sets
 * longPressed, marks the container as swapping, records swapImageItem and adds a translucent copy.
 * While swapping, onDrag moves the copy and marks the cell under the finger. onUp swaps the two
 * images if the finger ends over a different cell; otherwise it posts a release runnable for the
 * copy. A second pointer or cancelLongPress removes the pending long press.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

public final class ItemSwapHelper
{
    private Context context;

    /**
     * These package-visible fields are read and written by LongPressRunnable when the delay posted
     * in onDown runs out.
     */
    SwapCallback callback;

    ItemManager itemGroup;
    /**
     * Set only by LongPressRunnable; cleared by the next onDown and by cancelLongPress.
     */
    boolean longPressed = false;
    /**
     * The picked-up image cell and the source of the swap in onUp; set by the long press or by
     * setSwapImageItem.
     */
    ImageItem swapImageItem;

    View itemView;
    private Runnable longPressedRunnable;

    /**
     * All three arguments are required. The long-press runnable is created once and reused for
     * every gesture, so removeCallbacks can always find the pending one.
     */
    private ItemSwapHelper(Context context, View displayView, SwapCallback callback)
    {
        if (context == null || callback == null || displayView == null)
        {
            throw new IllegalArgumentException("context or callback, displayView may not be null");
        }
        this.context = context;
        this.callback = callback;

        this.itemView = displayView;
        itemGroup = ItemUtils.getInstance();
        longPressedRunnable = new LongPressRunnable(this);
    }

    public static ItemSwapHelper create(Context context, View displayView, SwapCallback callback)
    {
        return new ItemSwapHelper(context, displayView, callback);
    }

    /**
     * Starts the long-press timer for a new gesture. Removing the runnable first leaves at most
     * one pending even if down events repeat. Returns false only when the view, callback or event
     * is missing.
     */
    public final boolean onDown(MotionEvent ev)
    {
        if (itemView == null || callback == null || ev == null)
        {
            Logger.debug("ItemAdjustSwapHelper", "mItemView == null || mCallback == null || ev == null may not be null");
            return false;
        }

        if (longPressed)
        {
            longPressed = false;
        }

        itemView.removeCallbacks(longPressedRunnable);
        itemView.postDelayed(longPressedRunnable, ViewConfiguration.getLongPressTimeout());

        return true;
    }

    /**
     * A second finger cancels the pending long press, so a pinch or rotation never starts a swap.
     * Returns true only for ACTION_POINTER_DOWN.
     */
    public final boolean onSecondPointerDown(MotionEvent ev)
    {
        if (itemView == null || ev == null)
        {
            Logger.debug("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
            return false;
        }

        int maskedAction = MotionEventCompat.getActionMasked(ev);

        switch (maskedAction)
        {
            case MotionEvent.ACTION_POINTER_DOWN:
                itemView.removeCallbacks(longPressedRunnable);
                invalidateViews();
                return true;
        }
        return false;
    }

    /**
     * Acts only while the container is swapping and a translucent copy exists. Items are scanned
     * from the end of the list. The first container under the event point has its selected image
     * marked swapped, and true is returned. With no hit, the display view is just redrawn and
     * false is returned.
     */
    public final boolean onDrag(MotionEvent ev, float distanceX, float distanceY)
    {
        ContainerItem containerItem = itemGroup.containerItem;
        TranslucentImageItem translucentItem = itemGroup.translucentItem;

        if (translucentItem != null && containerItem != null)
        {
            if (containerItem.isSwapping())
            {
                translucentItem.moveBy(distanceX, distanceY);

                // 从上到下遍历所有的Item
                for (int i = itemGroup.items.size() - 1; i >= 0; --i)
                {
                    GraphicItem item = itemGroup.items.get(i);

                    if (item.contains(ev.getX(), ev.getY())
                            && item instanceof ContainerItem)
                    {
                        // Swap: only change swapped image state
                        ((ContainerItem)item).getSelectedImageItem().setSwapped(true);
                        invalidateViews();
                        return true;
                    }
                }

                View displayView = getItemView();

                if (displayView != null)
                {
                    displayView.invalidate();
                }
                return false;
            }
        }

        return false;
    }

    /**
     * First cancels the long-press timer. If a swap is in progress, it finds the topmost container
     * under the finger. A swap happens only when that cell's selected image exists and differs
     * from the picked one. The container's selected, swapping and dragging flags are cleared
     * whether or not the swap happened. Returns true when a swap finished or a long press had
     * fired.
     */
    public final boolean onUp(MotionEvent ev)
    {
        if (itemView == null || ev == null)
        {
            Logger.debug("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
            return false;
        }

        itemView.removeCallbacks(longPressedRunnable);

        boolean finishedSwapGrid = false;

        // Swap
        ContainerItem containerItem = ItemUtils.getContainerItem();

        if (containerItem != null)
        {
            if (containerItem.isSwapping())
            {
                if (swapImageItem != null)
                {
                    ImageItem dstImageItem = null;

                    // 从上到下遍历所有的Item
                    for (int i = itemGroup.items.size() - 1; i >= 0; --i)
                    {
                        GraphicItem item = itemGroup.items.get(i);

                        if (item.contains(ev.getX(), ev.getY())
                                && item instanceof ContainerItem)
                        {
                            dstImageItem = ((ContainerItem)item).getSelectedImageItem();
                            break;
                        }
                    }

                    // try to swap image item
                    if (dstImageItem != null
                            && dstImageItem != swapImageItem
                            && callback != null)
                    {
                        finishedSwapGrid = true;

                        Logger.debug("ItemAdjustSwapHelper", "start swap grid");

                        ItemUtils.swapImageItems(swapImageItem, dstImageItem);

                        ItemUtils.refreshItems();

                        callback.onSwapFinished();
                        callback.onSelectionReleased();

                        Logger.debug("ItemAdjustSwapHelper", "finished swap grid");
                    }

                    containerItem.setSelected(false);
                    containerItem.setSwapping(false);
                    containerItem.setDragging(false);
                }
            }
        }

        // Translucent Item
        TranslucentImageItem translucentItem = itemGroup.translucentItem;

        // After a real swap, the translucent copy is removed and nothing stays selected.
        // Otherwise, if the copy, both views and the picked image are present, a
        // SwapReleaseRunnable is posted on the display view.
        if (ItemUtils.isTranslucentItem(translucentItem) && finishedSwapGrid)
        {
            itemGroup.removeItem(translucentItem);

            ItemUtils.selectItem(null);
        }
        else
        {
            // Anim Translucent Item
            View displayView = getItemView();
            TranslucentImageItem translucentToReturn = ItemUtils.getTranslucentItem();

            if (displayView != null 
                    && ItemUtils.isTranslucentItem(translucentToReturn)
                    && itemView != null
                    && ItemUtils.isImageItem(swapImageItem))
            {
                final SwapReleaseRunnable swapRunnable = new SwapReleaseRunnable(
                        displayView, itemView, swapImageItem, translucentToReturn);
                displayView.post(swapRunnable);

                if (callback != null)
                {
                    callback.onSwapFinished();
                }
            }
        }
        invalidateViews();
        return finishedSwapGrid || longPressed;
    }

    /**
     * This view comes from the callback and is separate from the itemView given at creation;
     * invalidateViews redraws both.
     */
    final View getItemView()
    {
        return callback != null ? callback.getItemView() : null;
    }

    private void invalidateViews()
    {
        View displayView = getItemView();

        if (displayView != null)
        {
            displayView.invalidate();
        }

        if (itemView != null)
        {
            itemView.invalidate();
        }
    }

    /**
     * An item that is not an image is ignored, leaving the previous swap source in place.
     */
    public final void setSwapImageItem(GraphicItem item)
    {
        Logger.debug("ItemAdjustSwapHelper", "set swap image item=" + item);

        if (ItemUtils.isImageItem(item))
        {
            swapImageItem = (ImageItem)item;
        }
    }

    /**
     * Clearing longPressed lets releaseSelection stop swapping, and makes onUp's result depend
     * only on whether a swap finished.
     */
    public final void cancelLongPress()
    {
        if (longPressedRunnable == null || itemView == null)
        {
            Logger.debug("ItemAdjustSwapHelper", "remove runnable failed: mLongPressedRunnable == null || mItemView == null");            
        }
        longPressed = false;
        itemView.removeCallbacks(longPressedRunnable);
    }

    /**
     * Stops the container's swapping state only when no long press has fired; a swap started by a
     * long press stays active until onUp.
     */
    public final void releaseSelection()
    {
        ContainerItem item = ItemUtils.getContainerItem();

        if (!longPressed && ItemUtils.isContainerItem(item))
        {
            item.setSwapping(false);
        }
    }

    public interface SwapCallback
    {
        public View getItemView();

        public void onSelectionReleased();
        public void onLongPressed();
        public void onSwapStarted();
        public void onSwapFinished();
    }
}
