package com.jalralin.collagemaker.advertisement.interstitial;

/**
 * The places an interstitial is asked for: unlocking stickers, and after a photo is saved.
 */
public enum AdType {
    AD_TYPE_PHOTO_UNLOCK_STICKERS,
    AD_TYPE_PHOTO_AFTER_SAVE
}
