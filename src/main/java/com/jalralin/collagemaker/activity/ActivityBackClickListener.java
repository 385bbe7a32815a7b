/*
 * Click handler that only asks its activity to dismiss the exit dialog, without the event logging
 * that CancelExitListener adds.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class ActivityBackClickListener implements View.OnClickListener {
    final BaseMvpActivity activity;

    ActivityBackClickListener(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissExitDialog();
    }
}
