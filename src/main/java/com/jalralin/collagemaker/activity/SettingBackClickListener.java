/*
 * Handles the settings screen's back button: it logs a tester message under the Setting tag, then
 * calls SettingActivity.goBack.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class SettingBackClickListener implements View.OnClickListener {
  final SettingActivity activity;

  SettingBackClickListener(SettingActivity target) {
    this.activity = target;
  }

  @Override
  public final void onClick(View view) {
    Logger.log("TesterLog-Setting", "点击Back按钮");
    activity.goBack();
  }
}
