package com.jalralin.collagemaker.appdata;

import com.jalralin.baseutils.log.HandlerUtils;

/**
 * State of the current editing session, shared by the screens. The work mode is the home entry
 * the photos were picked for: 1 Edit, 2 Collage, 16 Multi-Fit (batch), 32 Free.
 */
public final class AppState {
    /**
     * The ad state VideoAdManager is given when no ad could be had.
     */
    public static final int NO_AD = 1;

    /**
     * Set while ImageBackgroundFragment should keep its item selected; it clears it when it is
     * destroyed.
     */
    public static boolean keepItemSelected = false;

    /**
     * Set while the current editor was opened from the share screen.
     */
    public static boolean isFromShare = false;

    private static int mode;
    private static int fileSource;

    private static final Runnable CLEAR_FILE_SOURCE = new Runnable() {
        @Override
        public void run() {
            fileSource = 0;
        }
    };

    public static void setMode(int workMode) {
        mode = workMode;
    }

    public static int getMode() {
        return mode;
    }

    public static boolean isBatchEdit() {
        return mode == 16;
    }

    public static boolean isFreeMode() {
        return mode == 32;
    }

    public static boolean isCollageMode() {
        return mode == 2;
    }

    /**
     * The suffix of the per-layout preference keys: 2 in Collage mode, 1 otherwise.
     */
    public static int getCurrentIndex() {
        return isCollageMode() ? 2 : 1;
    }

    /**
     * An editor that goes back home to pick other photos sets the entry type whose selector home
     * opens again: a work mode, or 4 for the camera.
     */
    public static void setFileSource(int source) {
        fileSource = source;
    }

    /**
     * The entry type set by setFileSource, 0 for none. It holds until the current main-thread
     * task ends, so the home screen may read it more than once while it resumes, and is then
     * cleared: the next return home, e.g. Back from the reopened selector, finds 0.
     */
    public static int getFileSource() {
        if (fileSource != 0) {
            HandlerUtils.post(CLEAR_FILE_SOURCE);
        }
        return fileSource;
    }
}
