/*
 * Language-choice handler for SettingActivity. It dismisses the dialog, stores the picked index
 * through LanguageUtils, and restarts the activity with a new intent for the same class.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.utils.LanguageUtils;

final class LanguageSelectListener implements DialogInterface.OnClickListener{
    final SettingActivity activity;

    LanguageSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The index is clamped only for the logged name; with 5 names, which 9 logs name 4, but
        // setLanguage still gets the raw 9.
        Logger.logEvent("TesterLog-Setting", "选中的语言：" + LanguageUtils.getLanguageName(
                Math.min(which, LanguageUtils.getLanguageNames().length - 1)));
        LanguageUtils.setLanguage(activity, which);
        Intent intent = new Intent(activity, activity.getClass());
        // finish runs before startActivity, so the current screen is replaced by a new instance of
        // the same class.
        activity.finish();
        activity.startActivity(intent);
    }
}
