package com.jalralin.collagemaker.event;

import android.os.Bundle;

/**
 * A tap on an editor menu button, posted on the EventBus. The menu id names the panel to open; an
 * extra value, when set, goes to that panel as its arguments under KEY_EXTRA.
 */
public final class MenuEvent {
    public static final String KEY_EXTRA = "Key.Menu.Extra";

    private final int menuId;
    private Bundle args;

    public MenuEvent(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setExtra(int extra) {
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(KEY_EXTRA, extra);
    }

    /**
     * The panel's arguments; null when no extra was set.
     */
    public Bundle getArgs() {
        return args;
    }
}
