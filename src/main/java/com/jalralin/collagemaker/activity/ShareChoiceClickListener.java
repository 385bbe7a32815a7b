/*
 * Button handler for a share prompt in SettingActivity. The reject button only closes the dialog.
 * The send button closes it, starts the share helper for the chosen platform and refreshes the
 * matching settings row. Clicks on any other view do nothing.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.commonfragment.CommonDialog;
import com.jalralin.collagemaker.activity.gallery.networkphoto.InstagramShareHelper;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState;
import com.jalralin.collagemaker.activity.gallery.networkphoto.OtherShareHelper;
import com.smartapp.photoeditor.collagemaker.R;

final class ShareChoiceClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog fragment;
    final NetworkPhotoState.SharePlatform platform;

    ShareChoiceClickListener(SettingActivity activity, CommonDialog fragment, NetworkPhotoState.SharePlatform platform) {

        this.activity = activity;
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public final void onClick(View v) {
        // Buttons are matched by view id, so one listener instance can serve both buttons of the
        // dialog.
        if(v.getId() == R.id.reject_btn) {
            fragment.dismissDialog();
        } else if (v.getId() == R.id.send_feedback_btn) {
            fragment.dismissDialog();
            // The dialog is closed before either helper starts. Every platform other than
            // Instagram uses OtherShareHelper and refreshes the Facebook item.
            if(platform == NetworkPhotoState.SharePlatform.Instagram) {
                new InstagramShareHelper(activity).execute();
                activity.settingAdapter.refreshItem(activity.instagramItem);
            } else {
                new OtherShareHelper(activity).execute();
                activity.settingAdapter.refreshItem(activity.facebookItem);
            }
        }

    }
}
