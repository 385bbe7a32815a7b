/*
 * Single shared card-ad manager, obtained through a synchronized getInstance that creates it
 * lazily. It keeps a container plus visibility, request and load flags; showInLayout reports
 * false, and preload and refresh have empty bodies.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.widget.FrameLayout;

public final class CardAdManager {
    private static CardAdManager instance;
    private boolean visible;
    private boolean requested = false;
    private FrameLayout container;
    private boolean loaded = false;

    public static synchronized CardAdManager getInstance() {
        if (instance == null) {
            instance = new CardAdManager();
        }
        return instance;
    }

    private CardAdManager() {
    }

    public final boolean showInLayout(FrameLayout holderLayout) {
        return false;
    }

    public final void preload() {
    }

    public final void refresh() {
    }
}
