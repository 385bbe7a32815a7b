/*
 * Applies a tapped option dot to the primary or the secondary setting, chosen by the panel's
 * current tab. It then refreshes the alpha control, the option list and the preview.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.view.View;

import com.jalralin.collagemaker.activity.widget.DotView;

final class OptionItemClickListener implements View.OnClickListener {
    final BackgroundPanel panel;

    OptionItemClickListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void onClick(View view) {
        DotView dotView = (DotView) view;
        if (this.panel.tabIndex == 0) {
            // The dot's tag holds its position in primaryValues. The alpha choice that follows
            // reads the index back from the adjuster and does not use the tag.
            this.panel.adjuster.selectPrimary(this.panel.primaryValues[((Integer) dotView.getTag()).intValue()]);
            // Index 0 gets alpha 0, and any other index starts at a default alpha of 0.5.
            if (this.panel.adjuster.getPrimaryIndex() != 0) {
                this.panel.adjuster.setPrimaryAlpha(0.5f);
            } else {
                this.panel.adjuster.setPrimaryAlpha(0.0f);
            }
            BackgroundPanel.refreshAlpha(this.panel);
        } else {
            this.panel.adjuster.selectSecondary(this.panel.secondaryValues[((Integer) dotView.getTag()).intValue()]);
            if (this.panel.adjuster.getSecondaryIndex() != 0) {
                this.panel.adjuster.setSecondaryAlpha(0.5f);
            } else {
                this.panel.adjuster.setSecondaryAlpha(0.0f);
            }
            BackgroundPanel.refreshAlpha(this.panel);
        }
        BackgroundPanel.refreshOptions(this.panel);
        this.panel.refreshPreview();
    }
}
