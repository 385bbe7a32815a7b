package com.jalralin.collagemaker.store.bean;

/**
 * The home page icon of sticker.json (a record of "type" 2).
 */
public class MainPageInfo {
    public int type;
    public int startVersion;
    public String mainPageIcon;
    public int mainPageIconWidth;
    public int mainPageIconHeight;
}
