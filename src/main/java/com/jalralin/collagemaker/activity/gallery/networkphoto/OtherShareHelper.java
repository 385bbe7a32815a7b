package com.jalralin.collagemaker.activity.gallery.networkphoto;

import com.jalralin.collagemaker.activity.SettingActivity;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState.SharePlatform;

/**
 * Signs out of the accounts of every platform but Instagram.
 */
public class OtherShareHelper extends InstagramShareHelper {

    public OtherShareHelper(SettingActivity activity) {
        super(activity, SharePlatform.Facebook);
    }
}
