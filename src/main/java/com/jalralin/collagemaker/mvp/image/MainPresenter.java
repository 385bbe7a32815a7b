package com.jalralin.collagemaker.mvp.image;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.SettingActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.RateFeedBackFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.view.MainView;
import com.jalralin.collagemaker.presenter.base.BasePresenter;

/**
 * Presenter of the home screen: opens the photo picker for an entry type and the settings, and
 * asks for feedback after the user came back from sharing.
 */
public class MainPresenter extends BasePresenter<MainView> {

    @Override
    public String getPresenterName() {
        return "ImageMainPresenter";
    }

    /**
     * Called when the home screen was opened from sharing. Returns -1 once feedback is asked for
     * (or was given before), so it is not asked again; 2 while the storage permission it needs to
     * attach the logs is missing, so the caller asks again after the grant.
     */
    public int checkFeedback(Activity activity, boolean hasReported) {
        if (hasReported || AppPreferences.isRated(activity)) {
            return -1;
        }
        if (!PermissionUtils.hasStoragePermission(activity)) {
            return 2;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return 0;
        }
        Logger.info(getPresenterName(), "show feedback after share");
        FragmentFactory.createDialogFragment(activity, RateFeedBackFragment.class, null)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
        return -1;
    }

    public void openSettings(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    /**
     * Opens the photo picker for entry type 1 (edit one photo), 2 (collage), 16 (multi-fit) or 32
     * (free layout). A pack the store asked to show goes along to the editor.
     */
    public static void openImageSelector(Activity activity, int entryType) {
        if (activity == null) {
            Logger.info("ImageMainPresenter", "openImageSelector failed: activity == null");
            return;
        }
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("EXTRA_KEY_ENTRY_TYPE", entryType);
        Intent source = activity.getIntent();
        if (source != null && source.hasExtra("STORE_AUTOSHOW_NAME")) {
            intent.putExtra("STORE_AUTOSHOW_NAME", source.getStringExtra("STORE_AUTOSHOW_NAME"));
            intent.putExtra("STORE_AUTOSHOW_TYPE", source.getIntExtra("STORE_AUTOSHOW_TYPE", -1));
            // Shown once: a later pick from the home screen opens no pack.
            source.removeExtra("STORE_AUTOSHOW_NAME");
            source.removeExtra("STORE_AUTOSHOW_TYPE");
        }
        activity.startActivity(intent);
    }
}
