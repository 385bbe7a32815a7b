package com.jalralin.collagemaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.SettingItemAdapter;
import com.jalralin.collagemaker.activity.adapter.SettingItemAdapter.SettingItem;
import com.jalralin.collagemaker.activity.fragment.commonfragment.CommonDialog;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SendFeedbackFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState.SharePlatform;
import com.jalralin.collagemaker.activity.widget.FolderSelector;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings list: language, save folder, feedback, share the app, rate it, and signing out of
 * the online photo accounts. SettingItemClickListener acts on a tapped row by its type.
 */
public class SettingActivity extends BaseActivity {
  ListView listView;
  SettingItemAdapter settingAdapter;
  SettingItem saveFolderItem;
  SettingItem instagramItem;
  SettingItem facebookItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    ViewUtils.applyFont(this, (TextView) findViewById(R.id.setting_page_title));
    findViewById(R.id.btn_setting_back).setOnClickListener(new SettingBackClickListener(this));

    saveFolderItem = new SettingItem(3, R.string.setting_save_folder);
    instagramItem = new SettingItem(17, R.string.setting_sign_out_instagram);
    facebookItem = new SettingItem(18, R.string.setting_sign_out_facebook);
    List<SettingItem> items = new ArrayList<>();
    items.add(new SettingItem(1, R.string.setting_language));
    items.add(saveFolderItem);
    items.add(new SettingItem(6, R.string.setting_feedback));
    items.add(new SettingItem(7, R.string.setting_share));
    items.add(new SettingItem(8, R.string.setting_rate));
    items.add(instagramItem);
    items.add(facebookItem);
    settingAdapter = new SettingItemAdapter(this, items);
    listView = (ListView) findViewById(R.id.setting_list);
    listView.setAdapter(settingAdapter);
    listView.setOnItemClickListener(new SettingItemClickListener(this));
  }

  /**
   * The folder selector (request code 1) answers with the chosen folder, which becomes the save
   * folder.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
      String path = data.getStringExtra(FolderSelector.EXTRA_FOLDER_PATH);
      if (path != null) {
        AppPreferences.setSavePath(this, path);
        Logger.log("TesterLog-Setting", "save folder: " + path);
      }
      settingAdapter.refreshItem(saveFolderItem);
    }
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  void goBack() {
    finish();
  }

  /**
   * The feedback dialog sends the user's text, and the app's logs zipped by LogService.
   */
  void openFeedback() {
    FragmentFactory.createDialogFragment(this, SendFeedbackFragment.class, null)
        .show(getSupportFragmentManager());
  }

  /**
   * The text to share can be edited before the share chooser opens.
   */
  void shareApp() {
    Intent intent = new Intent(this, ShareEntryEditActivity.class);
    intent.putExtra("content", getString(R.string.share_app_text, getStoreUrl()));
    startActivity(intent);
  }

  /**
   * Opens the app's page in the store app, or in the browser where there is none.
   */
  void rateApp() {
    AppPreferences.setRated(this);
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    } catch (ActivityNotFoundException e) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl())));
      } catch (ActivityNotFoundException e2) {
        Logger.warn("TesterLog-Setting", "no app can open " + getStoreUrl());
      }
    }
  }

  /**
   * Asks first; ShareChoiceClickListener signs out when the user agrees.
   */
  void signOut(SharePlatform platform) {
    CommonDialog dialog = CommonDialog.create(getString(R.string.setting_sign_out),
        getString(platform == SharePlatform.Instagram
            ? R.string.setting_sign_out_instagram_ask : R.string.setting_sign_out_facebook_ask),
        getString(R.string.setting_cancel), getString(R.string.setting_sign_out));
    dialog.setOnClickListener(new ShareChoiceClickListener(this, dialog, platform));
    dialog.show(getSupportFragmentManager());
  }

  private String getStoreUrl() {
    return "https://play.google.com/store/apps/details?id=" + getPackageName();
  }
}
