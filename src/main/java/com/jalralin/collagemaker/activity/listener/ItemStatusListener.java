package com.jalralin.collagemaker.activity.listener;

/**
 * Told when the centre guides of the editor preview are shown or hidden while an item is moved.
 */
public interface ItemStatusListener {
    void onStatusChanged(boolean hideVertical, boolean hideHorizontal);
}
