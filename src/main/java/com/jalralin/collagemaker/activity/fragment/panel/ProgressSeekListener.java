/*
 * Passes the raw progress of each seek bar move made by the user to
 * BackgroundPanel.setAlphaProgress, ignoring changes made in code. refreshPreview runs once per
 * drag, when the thumb is released.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BackgroundPanel panel;

    ProgressSeekListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            BackgroundPanel.setAlphaProgress(this.panel, progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.panel.refreshPreview();
    }
}
