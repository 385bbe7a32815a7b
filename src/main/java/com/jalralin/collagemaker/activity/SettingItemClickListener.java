/*
 * Handles taps on settings list rows. It asks the row's SettingItemAdapter for the item type, then
 * acts on it: language dialog, save-folder picker, feedback, share, rating, or sign-out from
 * Instagram or Facebook. Most cases also log a tester message under the Setting tag.
 */
package com.jalralin.collagemaker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.SettingItemAdapter;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState.SharePlatform;
import com.jalralin.collagemaker.activity.widget.FolderSelector;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.smartapp.photoeditor.collagemaker.R;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
  final SettingActivity activity;

  SettingItemClickListener(SettingActivity target) {
    this.activity = target;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SettingActivity setting = this.activity;
    // The action follows the type the adapter reports for the row, not its position. Types without
    // a case, such as 2, fall to default and do nothing.
    switch (((SettingItemAdapter) setting.listView.getAdapter()).getItemType(position)) {
      case 1:
        // Opens a single-choice list of language names with the current language's index
        // preselected. The pick is handled by LanguageSelectListener.
        new AlertDialog.Builder(setting).setTitle(R.string.change_language_title)
            .setSingleChoiceItems(LanguageUtils.getLanguageNames(),
                LanguageUtils.getSelectedIndex(setting), new LanguageSelectListener(setting)).show();
        Logger.log("TesterLog-Setting", "点击切换语言");
        break;
      case 3:
        // The folder picker opens only when the SD card is mounted, with request code 1 for the
        // result; otherwise a long toast says it is not mounted. The log line runs in both
        // branches.
        if (SdCardUtils.isMounted()) {
          setting.startActivityForResult(new Intent(setting, FolderSelector.class), 1);
        }else{
          Toast.makeText(setting, R.string.sd_card_not_mounted_hint, Toast.LENGTH_LONG).show();
        }
        Logger.log("TesterLog-Setting", "点击切换保存路径");
        break;
      case 6:
        setting.openFeedback();
        Logger.log("TesterLog-Setting", "点击Feedback");
        break;
      case 7:
        setting.shareApp();
        Logger.log("TesterLog-Setting", "点击分享");
        break;
      case 8:
        Logger.log("TesterLog-Setting", "点击打分");
        setting.rateApp();
        break;
      // Types 17 and 18 sign out of one platform each and log nothing.
      case 17:
        setting.signOut(SharePlatform.Instagram);
        break;
      case 18:
        setting.signOut(SharePlatform.Facebook);
        break;
      default:
        break;
    }
  }
}
