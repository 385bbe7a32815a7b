package com.jalralin.collagemaker.activity.gallery.data;

import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState;

/**
 * What the photo picker shows besides the device's folders.
 */
public final class GalleryState {

    private GalleryState() {
    }

    /**
     * Forgets the online album the picker showed, so the next picker starts with the device's
     * pictures.
     */
    public static void reset() {
        NetworkPhotoState.onlineAlbumSelected = false;
        NetworkPhotoState.currentPlatform = null;
        NetworkPhotoState.currentAlbum = null;
    }
}
