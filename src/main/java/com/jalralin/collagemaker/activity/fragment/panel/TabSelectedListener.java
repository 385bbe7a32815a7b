/*
 * Keeps the panel's tabIndex in step with the selected tab, then refreshes the option list and the
 * alpha control for that tab.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.support.design.widget.TabLayout;

final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final BackgroundPanel panel;

    TabSelectedListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Only positions 0 and 1 change tabIndex. Any other position keeps the previous value, but
        // both refreshes below still run.
        switch (tab.getPosition()) {
            case 0:
                this.panel.tabIndex = 0;
                break;
            case 1:
                this.panel.tabIndex = 1;
                break;
        }
        BackgroundPanel.refreshOptions(this.panel);
        BackgroundPanel.refreshAlpha(this.panel);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
