package com.jalralin.collagemaker.photoproc.graphicsitems;

/**
 * Posted 200 ms after a tap on an unlocked grid; a double tap removes it first. Reports the
 * selection before and after the tap to the host.
 */
final class PendingSwapTask implements Runnable {
    private final ItemView view;

    PendingSwapTask(ItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.callback != null) {
            view.callback.onSwapItems(view.downItem, view.clickedItem);
        }
    }
}
