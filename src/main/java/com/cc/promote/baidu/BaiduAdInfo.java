package com.cc.promote.baidu;

import android.graphics.Bitmap;

public final class BaiduAdInfo {
    /**
     * Main and cover bitmaps; BaiduCoverTask fills coverImage.
     */
    public Bitmap image;
    public Bitmap coverImage;
    /**
     * The ad's native content; BaiduCoverTask downloads the cover from its image URL.
     */
    public NativeContent nativeContent;

    public interface NativeContent {
        String getImageUrl();
    }
}
