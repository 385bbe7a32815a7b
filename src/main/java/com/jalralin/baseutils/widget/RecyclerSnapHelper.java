package com.jalralin.baseutils.widget;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;

/**
 * Makes a list come to rest with the item nearest its centre centred. setup() makes the helper,
 * enable() turns snapping on, and attachTo() applies it to a list; until all three have run,
 * the list scrolls freely.
 */
public final class RecyclerSnapHelper {
    private SnapHelper snapHelper;
    private boolean enabled;

    public void setup() {
        if (snapHelper == null) {
            snapHelper = new LinearSnapHelper();
        }
    }

    public void enable() {
        enabled = true;
    }

    public void attachTo(RecyclerView recyclerView) {
        if (snapHelper != null && enabled) {
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }
}
