/*
 * Routes every click on the view it is attached to into BackgroundPanel.resetChoices, for the
 * panel passed to the constructor.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final BackgroundPanel panel;

    ResetClickListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void onClick(View view) {
        BackgroundPanel.resetChoices(this.panel);
    }
}
