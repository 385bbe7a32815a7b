package com.jalralin.collagemaker.activity.fragment.panel;

import android.support.design.widget.TabLayout;

final class TabSelectedListener implements TabLayout.b_2 {
    final BackgroundPanel panel;

    TabSelectedListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public final void a(TabLayout.e tab) {
        // Only positions 0 and 1 set tabIndex. Any other position keeps the previous value, yet
        // both calls below still run.
        switch (tab.c()) {
            case 0:
                this.panel.tabIndex = 0;
                break;
            case 1:
                this.panel.tabIndex = 1;
                break;
        }
        BackgroundPanel.access$1500(this.panel);
        BackgroundPanel.access$1600(this.panel);
    }
}
