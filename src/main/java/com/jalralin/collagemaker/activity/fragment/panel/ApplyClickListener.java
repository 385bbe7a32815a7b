package com.jalralin.collagemaker.activity.fragment.panel;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
    final BackgroundPanel panel;

    ApplyClickListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void onClick(View view) {
        // applyChoices runs first, while the panel is still open, then the panel closes.
        BackgroundPanel.applyChoices(this.panel);
        this.panel.closePanel();
    }
}
