package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.SeekBar;

import com.jalralin.collagemaker.utils.ViewUtils;

/**
 * The strength bar over a list panel (filters, frames): it shows the strength, 0 to 1, of the
 * list item at the index it was last given.
 */
public final class EditPanel {
    private static final int MAX_PROGRESS = 100;

    private final View panelView;
    private final SeekBar seekBar;
    private int index;

    public EditPanel(View panelView, SeekBar seekBar) {
        this.panelView = panelView;
        this.seekBar = seekBar;
        seekBar.setMax(MAX_PROGRESS);
    }

    /**
     * Hidden again, at full strength.
     */
    public void resetPanel() {
        setPanelVisible(false);
        seekBar.setProgress(MAX_PROGRESS);
    }

    public void setPanelVisible(boolean visible) {
        ViewUtils.setVisible(panelView, visible);
    }

    public boolean isPanelVisible() {
        return ViewUtils.isVisible(panelView);
    }

    public void setItem(int index, float strength) {
        this.index = index;
        seekBar.setProgress(Math.round(Math.max(0.0f, Math.min(1.0f, strength)) * MAX_PROGRESS));
    }

    public int getFrameIndex() {
        return index;
    }

    public float getFrameStrength() {
        return seekBar.getProgress() / (float) MAX_PROGRESS;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
