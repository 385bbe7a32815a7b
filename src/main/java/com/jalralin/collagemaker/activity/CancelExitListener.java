/*
 * Click handler that dismisses the activity's exit dialog and then logs a Save event, with no
 * navigation, unlike ExitWithoutSaveListener.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class CancelExitListener implements View.OnClickListener {
    final BaseMvpActivity activity;

    CancelExitListener(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissExitDialog();
        Logger.logEvent("TesterLog-Save", "取消，关闭退出之前提示保存对话框");
    }
}
