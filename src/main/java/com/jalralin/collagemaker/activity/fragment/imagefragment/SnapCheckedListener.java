package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.CompoundButton;

final class SnapCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TextSnapPanel snapPanel;

    SnapCheckedListener(TextSnapPanel textSnapPanel) {
        this.snapPanel = textSnapPanel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When suppressSwitchEvent is off (refreshSnapSwitch set the switch), the flag is only
        // re-armed. When it is on, the new checked value only sets the snap mode.
        if (!this.snapPanel.suppressSwitchEvent) {
            TextSnapPanel.restoreSwitchEvent(this.snapPanel);
        } else {
            this.snapPanel.setSnapOn(isChecked);
        }
    }
}
