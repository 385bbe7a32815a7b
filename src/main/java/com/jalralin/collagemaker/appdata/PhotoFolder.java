package com.jalralin.collagemaker.appdata;

/**
 * A folder of photos on the device: its display name and its path.
 */
public final class PhotoFolder {
    public String name;
    public String path;

    public PhotoFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
