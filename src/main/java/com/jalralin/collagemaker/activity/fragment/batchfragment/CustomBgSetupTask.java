package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.presenter.BatchBackgroundPresenter;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;

/**
 * Makes a picked picture the blurred background of the batch: off the main thread the picture
 * is found as a file and blurred at the current level; then, on the main thread, every picture
 * of the batch takes it and the panel shows its thumbnail.
 */
final class CustomBgSetupTask extends Thread {
  final BatchBackgroundFragment fragment;
  final Uri uri;

  CustomBgSetupTask(BatchBackgroundFragment fragment, Uri uri) {
    this.fragment = fragment;
    this.uri = uri;
  }

  @Override
  public final void run() {
    final Activity activity = fragment.activity;
    if (activity == null) {
      return;
    }
    Uri fileUri = null;
    try {
      String path = DimenUtils.getPathFromUri(activity, uri);
      if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
        fileUri = Uri.fromFile(new File(path));
        BlurConfig.applyBlur(fileUri, BlurConfig.getBlurLevel());
      }
    } catch (OutOfMemoryError e) {
      Logger.error("CustomBgSetupTask", "blur custom background failed", e);
      fileUri = null;
    }
    final Uri backgroundUri = fileUri;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!fragment.isAdded() || fragment.presenter == null) {
          return;
        }
        if (backgroundUri == null) {
          Toast.makeText(activity, R.string.open_image_failed_hint, Toast.LENGTH_SHORT).show();
          return;
        }
        ((BatchBackgroundPresenter) fragment.presenter).applyBackgroundUri(backgroundUri);
        fragment.updateCustomBgThumbnail(backgroundUri);
      }
    });
  }
}
