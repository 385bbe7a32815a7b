package com.cc.promote.baidu;

import android.graphics.Bitmap;

//from BaiduCoverTask BaiduLoader
public final class BaiduAdInfo {
    /**
     * Main and cover bitmaps; BaiduCoverTask fills coverImage.
     */
    public Bitmap image;
    public Bitmap coverImage;
}
