package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

import java.util.ArrayList;

public final class FilePathStore {

    /**
     * The photo paths kept in saved state under "EXTRA_KEY_LIST_PATHS"; null on a first start.
     */
    public static ArrayList<String> restoreFilePaths(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        }
        return savedInstanceState.getStringArrayList("EXTRA_KEY_LIST_PATHS");
    }
}
