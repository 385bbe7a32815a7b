/*
 * Keeps a static list of background entries, guarded by the class lock. load fills the list and
 * getBackgrounds copies it out, so callers iterate a snapshot while another thread may reload.
 * Until load has run the list is empty. The gradient table is fixed and looked up by position.
 */
package com.jalralin.collagemaker.model.background;

import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The background list (built-in entries, then the store's background packs) and the gradients
 * of the "G1" entry.
 */
public final class BgManager {
    private static final List<BackgroundItem> backgrounds = new ArrayList<>();

    /**
     * The array order is the position getModel uses. The first argument is the direction type,
     * with two gradients for each of the types 0 to 3.
     */
    private static final BgModel[] GRADIENTS = {
            new BgModel(0, "#FFFF9A8B", "#FFFF6A88"),
            new BgModel(0, "#FF84FAB0", "#FF8FD3F4"),
            new BgModel(1, "#FFA18CD1", "#FFFBC2EB"),
            new BgModel(1, "#FFFAD0C4", "#FFFFD1FF"),
            new BgModel(2, "#FF4FACFE", "#FF00F2FE"),
            new BgModel(2, "#FF43E97B", "#FF38F9D7"),
            new BgModel(3, "#FFFA709A", "#FFFEE140"),
            new BgModel(3, "#FF30CFD0", "#FF330867"),
    };

    private BgManager() {
    }

    /**
     * The gradient at a position of the "G1" list, or null outside it.
     */
    public static BgModel getModel(int position) {
        // Any position outside 0 to 7, such as -1 or 8, gives null.
        if (position < 0 || position >= GRADIENTS.length) {
            return null;
        }
        return GRADIENTS[position];
    }

    /**
     * Rebuilds the list, so packs downloaded since the last call appear.
     */
    public static synchronized void load() {
        // Clearing first keeps repeated loads from duplicating entries.
        backgrounds.clear();
        backgrounds.add(new BackgroundItem("Store", null, null, R.string.bg_store, null));
        backgrounds.add(new BackgroundItem("Custom", null, null, R.string.custom, null));
        backgrounds.add(new BackgroundItem("Blur", null, null, R.string.text_blur, null));
        backgrounds.add(new BackgroundItem("White", null, null, R.string.bg_white, null));
        backgrounds.add(new BackgroundItem("Color", null, null, R.string.color, null));
        backgrounds.add(new BackgroundItem("G1", "G", null, R.string.bg_gradient, null));
        backgrounds.add(new BackgroundItem("A1", "A", null, R.string.bg_basic, null));
        backgrounds.add(new BackgroundItem("H1", "H", null, R.string.bg_dots, null));
        // Store packs follow the built-in entries in the order the store returns them. The pack id
        // serves as the title and as the store pack name, and titleResId 0 marks entries that are
        // titled by text.
        for (BannerInfo pack : StoreManager.getInstance().getVisibleBgPackages()) {
            String name = pack.id;
            backgrounds.add(new BackgroundItem(pack.id, pack.letter, name, 0, name));
        }
    }

    public static synchronized List<BackgroundItem> getBackgrounds() {
        // The copy is taken under the lock, so a caller never sees the list halfway through being
        // rebuilt by load.
        return new ArrayList<>(backgrounds);
    }
}
