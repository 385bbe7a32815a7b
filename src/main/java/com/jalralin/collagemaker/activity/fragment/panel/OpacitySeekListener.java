/*
 * Turns a user's seek bar moves into an opacity fraction, dividing the progress by 100, so 50
 * becomes 0.5. Changes not made by the user are ignored, and the preview refreshes once, when the
 * drag ends.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.widget.SeekBar;

final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final BackgroundPanel panel;

    OpacitySeekListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.panel.adjuster.setOpacity(((float) progress) / 100.0f);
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
