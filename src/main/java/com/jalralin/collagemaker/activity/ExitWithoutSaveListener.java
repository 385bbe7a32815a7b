/*
 * Confirm-exit handler: it logs a Save event, dismisses the exit dialog, and then calls the
 * activity's navigator backToHome with the flag true.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.baseutils.log.Logger;

final class ExitWithoutSaveListener implements View.OnClickListener {
    final BaseMvpActivity activity;

    ExitWithoutSaveListener(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.logEvent("TesterLog-Save", "确认不保存并退出编辑页到首页");
        activity.dismissExitDialog();
        activity.navigator.backToHome(activity, true);
    }
}
