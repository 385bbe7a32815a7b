package com.jalralin.collagemaker.activity.gallery.networkphoto;

/**
 * An album of an online account: id is the name of its folder on the device.
 */
public final class OnLineAlbum {
    public final String id;
    public final String name;

    public OnLineAlbum(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
